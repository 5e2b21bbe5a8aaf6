/*
 * Cancel event that holds its own copies; copyFrom reuses the base copy and returns this, typed as
 * the cancel event for chaining.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderCancelEvent}. */
public class MutableOrderCancelEvent extends MutableOrderEvent implements OrderCancelEvent {
    public MutableOrderCancelEvent copyFrom(OrderCancelEvent source) {
        super.copyFrom(source);
        return this;
    }
}
