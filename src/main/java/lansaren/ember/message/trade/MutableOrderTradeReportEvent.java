/*
 * Copies a trade report event into this mutable event, which is returned so calls can chain.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderTradeReportEvent}. */
public class MutableOrderTradeReportEvent extends MutableOrderTradeEvent implements OrderTradeReportEvent {
    public MutableOrderTradeReportEvent copyFrom(OrderTradeReportEvent source) {
        copyFrom(source, null);
        return this;
    }
}
