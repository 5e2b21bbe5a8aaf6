package lansaren.ember.message.trade;

/** The venue received a cancel request but has not processed it yet. */
public interface OrderPendingCancelEvent extends OrderEvent {
}
