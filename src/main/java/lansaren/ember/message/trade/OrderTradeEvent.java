/*
 * Declares the trade-specific fields of a fill event on top of the OrderEvent fields; trade
 * report, cancel and correct events share them.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;

/** Event about a trade (fill) of an order. */
public interface OrderTradeEvent extends OrderEvent {
    @Alphanumeric
    long getExchangeId();

    boolean hasTradeQuantity();

    @Decimal
    long getTradeQuantity();

    boolean hasTradePrice();

    @Decimal
    long getTradePrice();

    @Timestamp
    long getSettlementDate();

    @Timestamp
    long getTradeDate();
}
