package lansaren.ember.message.trade;

/** The order was canceled. */
public interface OrderCancelEvent extends OrderEvent {
}
