package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.Side;
import lansaren.ember.service.data.Order;

/**
 * Position handling depend on Order and OrderTradeReport used
 */
public interface PositionHandler {

    /**
     * Get impact of order on position
     */
    @Decimal
    long getExpectedPositionEffect(Order order, @Decimal long size, @Decimal long price);

    /**
     * Get impact of order execution on position (i.e. real result of order)
     */
    @Decimal
    default long getTradePositionEffect(Order order, OrderTradeReportEvent event) {
        // BUY gives a positive quantity. Every other side gives a negative quantity.
        return order.getSide() == Side.BUY ? event.getTradeQuantity() : Decimal64Utils.negate(event.getTradeQuantity());
    }

    /**
     * Get price of order execution used for position
     */
    @Decimal
    default long getTradePositionPrice(Order order, OrderTradeReportEvent event) {
        // The raw trade price is used, with no inversion or conversion.
        return event.getTradePrice();
    }
}
