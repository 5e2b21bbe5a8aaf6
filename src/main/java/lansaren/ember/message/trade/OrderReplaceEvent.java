package lansaren.ember.message.trade;

/** The order was replaced. */
public interface OrderReplaceEvent extends OrderEvent {
    /** Id of the request being replaced; getOrderId() is the id of the replacement. */
    CharSequence getOriginalOrderId();
}
