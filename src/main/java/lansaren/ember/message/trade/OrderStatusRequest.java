package lansaren.ember.message.trade;

/** Request for the status of one order. */
public interface OrderStatusRequest extends TradeApiMessage {
    CharSequence getOrderId();
}
