package lansaren.ember.message.trade.oms;

/** Request to discard an order from the OMS. */
public interface OrderDiscardRequest {
}
