package lansaren.ember.message.trade;

/** The venue received a replace request but has not processed it yet. */
public interface OrderPendingReplaceEvent extends OrderEvent {
    /** Id of the request being replaced; getOrderId() is the id of the replacement. */
    CharSequence getOriginalOrderId();
}
