/*
 * Mutable replace request: MutableOrderEntryRequest carries the common entry fields and this class
 * adds the three ids that tie the replacement to its order. These are the request being replaced,
 * the order's first request (correlation) and the external id. copyFrom copies each id after the
 * entry fields, and clear() nulls all three so the object can carry another request.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Mutable {@link OrderReplaceRequest}. */
public class MutableOrderReplaceRequest extends MutableOrderEntryRequest implements OrderReplaceRequest {
    /**
     * Each of the three ids is paired with its own buffer, which is passed to MessageText.copy
     * whenever that id is set and is kept across clear().
     */
    private final AsciiStringBuilder originalOrderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       originalOrderId;
    private final AsciiStringBuilder correlationOrderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       correlationOrderId;
    private final AsciiStringBuilder externalOrderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       externalOrderId;

    public MutableOrderReplaceRequest copyFrom(OrderReplaceRequest source) {
        super.copyFrom(source);
        setOriginalOrderId(source.getOriginalOrderId());
        setCorrelationOrderId(source.getCorrelationOrderId());
        setExternalOrderId(source.getExternalOrderId());
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        originalOrderId = null;
        correlationOrderId = null;
        externalOrderId = null;
    }

    @Override
    public CharSequence getOriginalOrderId() {
        return originalOrderId;
    }

    public void setOriginalOrderId(CharSequence originalOrderId) {
        this.originalOrderId = MessageText.copy(originalOrderIdBuffer, originalOrderId);
    }

    @Override
    public boolean hasCorrelationOrderId() {
        // Presence is a non-null stored reference; clear() nulls it, so a cleared request reports
        // no correlation id.
        return correlationOrderId != null;
    }

    @Override
    public CharSequence getCorrelationOrderId() {
        return correlationOrderId;
    }

    public void setCorrelationOrderId(CharSequence correlationOrderId) {
        this.correlationOrderId = MessageText.copy(correlationOrderIdBuffer, correlationOrderId);
    }

    @Override
    public CharSequence getExternalOrderId() {
        return externalOrderId;
    }

    public void setExternalOrderId(CharSequence externalOrderId) {
        this.externalOrderId = MessageText.copy(externalOrderIdBuffer, externalOrderId);
    }
}
