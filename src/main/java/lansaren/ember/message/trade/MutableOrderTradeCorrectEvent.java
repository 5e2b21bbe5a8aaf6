/*
 * Mutable trade correct event; copyFrom copies the trade fields plus the source's reference event
 * id naming the corrected trade report.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderTradeCorrectEvent}. */
public class MutableOrderTradeCorrectEvent extends MutableOrderTradeEvent implements OrderTradeCorrectEvent {
    public MutableOrderTradeCorrectEvent copyFrom(OrderTradeCorrectEvent source) {
        copyFrom(source, source.getReferenceEventId());
        return this;
    }
}
