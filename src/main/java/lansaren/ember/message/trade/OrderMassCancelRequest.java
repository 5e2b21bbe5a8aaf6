package lansaren.ember.message.trade;

/** Request to cancel many orders at once. */
public interface OrderMassCancelRequest extends TradeApiMessage {
}
