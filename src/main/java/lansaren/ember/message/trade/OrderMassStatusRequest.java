package lansaren.ember.message.trade;

/** Request for the status of many orders at once. */
public interface OrderMassStatusRequest extends TradeApiMessage {
}
