/*
 * Cancel request that holds its own copies: the shared request fields through the base class, plus
 * a request id and a reason. Each text is kept in a buffer owned by this object, with null meaning
 * unset.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Mutable {@link OrderCancelRequest}. */
public class MutableOrderCancelRequest extends MutableOrderRequest implements OrderCancelRequest {
    private final AsciiStringBuilder requestIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       requestId;
    private final AsciiStringBuilder reasonBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       reason;

    public MutableOrderCancelRequest copyFrom(OrderCancelRequest source) {
        // Passes null as the attributes argument, whereas entry requests pass the source's
        // attributes.
        copyFrom(source, source.getOrderId(), source.getClearingAccount(), null);
        setRequestId(source.getRequestId());
        setReason(source.getReason());
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        // Only the references are dropped; the buffers keep their old text until the next set
        // overwrites it.
        requestId = null;
        reason = null;
    }

    @Override
    public CharSequence getRequestId() {
        return requestId;
    }

    public void setRequestId(CharSequence requestId) {
        this.requestId = MessageText.copy(requestIdBuffer, requestId);
    }

    @Override
    public CharSequence getReason() {
        return reason;
    }

    public void setReason(CharSequence reason) {
        this.reason = MessageText.copy(reasonBuffer, reason);
    }
}
