/*
 * Mutable status request for one order; copyFrom takes the header and order id from source and
 * passes null for clearing account and attributes.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderStatusRequest}. */
public class MutableOrderStatusRequest extends MutableOrderRequest implements OrderStatusRequest {
    public MutableOrderStatusRequest copyFrom(OrderStatusRequest source) {
        copyFrom(source, source.getOrderId(), null, null);
        return this;
    }
}
