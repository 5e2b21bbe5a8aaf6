package lansaren.ember.message.trade;

/** A cancel request was rejected; code 11 means the order is unknown to the venue. */
public interface OrderCancelRejectEvent extends OrderEvent {
    /** Reject code of the venue (0 = none). */
    int getLansarenRejectCode();
}
