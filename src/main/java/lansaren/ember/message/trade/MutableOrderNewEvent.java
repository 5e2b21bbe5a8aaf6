/*
 * Mutable new-order event; OrderNewEvent adds no fields, so copyFrom hands all copying to
 * MutableOrderEvent and returns this for chaining.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderNewEvent}. */
public class MutableOrderNewEvent extends MutableOrderEvent implements OrderNewEvent {
    public MutableOrderNewEvent copyFrom(OrderNewEvent source) {
        super.copyFrom(source);
        return this;
    }
}
