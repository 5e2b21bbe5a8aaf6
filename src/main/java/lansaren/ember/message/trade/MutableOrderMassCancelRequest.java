/*
 * Mutable mass cancel request; copyFrom takes only the shared header from source and passes null
 * for order id, clearing account and attributes.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderMassCancelRequest}. */
public class MutableOrderMassCancelRequest extends MutableOrderRequest implements OrderMassCancelRequest {
    public MutableOrderMassCancelRequest copyFrom(OrderMassCancelRequest source) {
        copyFrom(source, null, null, null);
        return this;
    }
}
