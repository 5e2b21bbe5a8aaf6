package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Timestamp;

/** Current state of an order, sent in answer to a status request. */
public interface OrderStatusEvent extends OrderEvent {
    @Decimal
    long getDisplayQuantity();

    @Decimal
    long getMinQuantity();

    @Decimal
    long getStopPrice();

    TimeInForce getTimeInForce();

    @Timestamp
    long getExpireTime();
}
