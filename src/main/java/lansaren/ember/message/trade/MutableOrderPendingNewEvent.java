/*
 * Mutable pending-new event; OrderPendingNewEvent adds no fields, so copyFrom leaves all copying
 * to MutableOrderEvent.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderPendingNewEvent}. */
public class MutableOrderPendingNewEvent extends MutableOrderEvent implements OrderPendingNewEvent {
    public MutableOrderPendingNewEvent copyFrom(OrderPendingNewEvent source) {
        super.copyFrom(source);
        return this;
    }
}
