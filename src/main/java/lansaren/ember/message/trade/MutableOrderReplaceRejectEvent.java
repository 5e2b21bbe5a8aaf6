/*
 * Mutable replace reject event: the shared order event fields from MutableOrderEvent plus the
 * original order id and the venue reject code. copyFrom copies both added fields after the base
 * fields, and clear() resets them to null and 0 so the instance can carry another event.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Mutable {@link OrderReplaceRejectEvent}. */
public class MutableOrderReplaceRejectEvent extends MutableOrderEvent implements OrderReplaceRejectEvent {
    /**
     * Buffer owned by this object and passed to MessageText.copy on each set; clear() keeps it and
     * drops only the reference.
     */
    private final AsciiStringBuilder originalOrderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       originalOrderId;
    private int                      lansarenRejectCode;

    public MutableOrderReplaceRejectEvent copyFrom(OrderReplaceRejectEvent source) {
        super.copyFrom(source);
        setOriginalOrderId(source.getOriginalOrderId());
        lansarenRejectCode = source.getLansarenRejectCode();
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        originalOrderId = null;
        // 0 is the field's default and the interface's meaning of no reject code.
        lansarenRejectCode = 0;
    }

    @Override
    public CharSequence getOriginalOrderId() {
        return originalOrderId;
    }

    public void setOriginalOrderId(CharSequence originalOrderId) {
        this.originalOrderId = MessageText.copy(originalOrderIdBuffer, originalOrderId);
    }

    @Override
    public int getLansarenRejectCode() {
        return lansarenRejectCode;
    }

    public void setLansarenRejectCode(int lansarenRejectCode) {
        this.lansarenRejectCode = lansarenRejectCode;
    }
}
