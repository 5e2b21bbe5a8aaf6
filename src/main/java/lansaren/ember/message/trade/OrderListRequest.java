package lansaren.ember.message.trade;

/** Request to list the orders whose source is this request's sourceId. */
public interface OrderListRequest extends TradeApiMessage {
}
