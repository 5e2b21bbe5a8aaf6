/*
 * Mutable mass status request; copyFrom takes only the shared header from source and passes null
 * for order id, clearing account and attributes.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderMassStatusRequest}. */
public class MutableOrderMassStatusRequest extends MutableOrderRequest implements OrderMassStatusRequest {
    public MutableOrderMassStatusRequest copyFrom(OrderMassStatusRequest source) {
        copyFrom(source, null, null, null);
        return this;
    }
}
