/*
 * Mutable restate event; OrderRestateEvent adds no fields, so copyFrom leaves all copying to
 * MutableOrderEvent.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderRestateEvent}. */
public class MutableOrderRestateEvent extends MutableOrderEvent implements OrderRestateEvent {
    public MutableOrderRestateEvent copyFrom(OrderRestateEvent source) {
        super.copyFrom(source);
        return this;
    }
}
