package lansaren.ember.message.trade;

/** Request to cancel an order. */
public interface OrderCancelRequest extends TradeApiMessage {
    /** Order to cancel: any id in its replace chain, normally the newest. */
    CharSequence getOrderId();

    /** Id of this cancel request. */
    CharSequence getRequestId();

    CharSequence getClearingAccount();

    CharSequence getReason();
}
