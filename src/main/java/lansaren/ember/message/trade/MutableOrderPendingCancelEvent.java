/*
 * Mutable pending-cancel event; OrderPendingCancelEvent adds no fields, so copyFrom leaves all
 * copying to MutableOrderEvent.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderPendingCancelEvent}. */
public class MutableOrderPendingCancelEvent extends MutableOrderEvent implements OrderPendingCancelEvent {
    public MutableOrderPendingCancelEvent copyFrom(OrderPendingCancelEvent source) {
        super.copyFrom(source);
        return this;
    }
}
