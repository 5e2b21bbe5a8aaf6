/*
 * Mutable trade cancel event; copyFrom copies the trade fields plus the source's reference event
 * id naming the canceled trade report.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderTradeCancelEvent}. */
public class MutableOrderTradeCancelEvent extends MutableOrderTradeEvent implements OrderTradeCancelEvent {
    public MutableOrderTradeCancelEvent copyFrom(OrderTradeCancelEvent source) {
        copyFrom(source, source.getReferenceEventId());
        return this;
    }
}
