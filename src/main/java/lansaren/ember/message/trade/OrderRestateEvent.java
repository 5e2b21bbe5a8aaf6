package lansaren.ember.message.trade;

/** The venue restated the order (changed it on its own). */
public interface OrderRestateEvent extends OrderEvent {
}
