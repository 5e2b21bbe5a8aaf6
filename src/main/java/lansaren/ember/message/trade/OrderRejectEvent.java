package lansaren.ember.message.trade;

/** A new order was rejected. */
public interface OrderRejectEvent extends OrderEvent {
    /** Reject code of the venue (0 = none). */
    int getLansarenRejectCode();
}
