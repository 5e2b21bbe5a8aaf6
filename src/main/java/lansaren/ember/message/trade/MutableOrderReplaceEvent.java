/*
 * Mutable replace event: MutableOrderEvent holds the shared order event fields and this class adds
 * the original order id, the id of the request that was replaced. copyFrom fills both levels and
 * clear() resets both.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Mutable {@link OrderReplaceEvent}. */
public class MutableOrderReplaceEvent extends MutableOrderEvent implements OrderReplaceEvent {
    /**
     * Buffer owned by this object and handed to MessageText.copy on each set; clear() drops only
     * originalOrderId, so the buffer stays for the next message.
     */
    private final AsciiStringBuilder originalOrderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       originalOrderId;

    public MutableOrderReplaceEvent copyFrom(OrderReplaceEvent source) {
        super.copyFrom(source);
        setOriginalOrderId(source.getOriginalOrderId());
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        originalOrderId = null;
    }

    @Override
    public CharSequence getOriginalOrderId() {
        return originalOrderId;
    }

    public void setOriginalOrderId(CharSequence originalOrderId) {
        this.originalOrderId = MessageText.copy(originalOrderIdBuffer, originalOrderId);
    }
}
