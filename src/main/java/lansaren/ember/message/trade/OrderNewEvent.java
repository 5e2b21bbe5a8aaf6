package lansaren.ember.message.trade;

/** The venue acknowledged a new order. */
public interface OrderNewEvent extends OrderEvent {
}
