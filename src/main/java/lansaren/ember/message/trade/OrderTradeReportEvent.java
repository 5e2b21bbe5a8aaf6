package lansaren.ember.message.trade;

/** A trade (fill) of the order. */
public interface OrderTradeReportEvent extends OrderTradeEvent {
}
