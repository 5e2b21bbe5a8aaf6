package lansaren.ember.message.trade;

/** The venue received a new order but has not acknowledged it yet. */
public interface OrderPendingNewEvent extends OrderEvent {
}
