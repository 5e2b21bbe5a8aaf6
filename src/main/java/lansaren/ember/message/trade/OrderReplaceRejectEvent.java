package lansaren.ember.message.trade;

/** A replace request was rejected. */
public interface OrderReplaceRejectEvent extends OrderEvent {
    /** Id of the request being replaced; getOrderId() is the id of the replacement. */
    CharSequence getOriginalOrderId();

    /** Reject code of the venue (0 = none). */
    int getLansarenRejectCode();
}
