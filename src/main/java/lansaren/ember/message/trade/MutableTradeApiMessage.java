/*
 * Root of the mutable trade API messages. It keeps the header every TradeApiMessage carries
 * (source, destination, sequence and timestamp) plus an order id and a clearing account held
 * through object-owned text buffers. Subclasses call the protected copyFrom with the ids they want
 * copied, and clear() puts every field back to its construction value so instances can be reused.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;

/** Base of the mutable requests and events: the header of {@link TradeApiMessage}, the order id and the clearing account. */
public abstract class MutableTradeApiMessage implements TradeApiMessage {
    /**
     * Long.MIN_VALUE is the unset marker for all four header fields; TradeApiMessage documents it
     * for the sequence, and hasTimestamp tests it for the timestamp.
     */
    @Alphanumeric
    private long                     sourceId = Long.MIN_VALUE;
    @Alphanumeric
    private long                     destinationId = Long.MIN_VALUE;
    private long                     sequence = Long.MIN_VALUE;
    @Timestamp
    private long                     timestamp = Long.MIN_VALUE;
    private final AsciiStringBuilder orderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       orderId;
    private final AsciiStringBuilder clearingAccountBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       clearingAccount;

    /** Copies the header of source and the given order id and clearing account. */
    protected void copyFrom(TradeApiMessage source, CharSequence orderId, CharSequence clearingAccount) {
        // Header values are primitives copied straight from source; the order id and clearing
        // account come from the arguments, which is how the mass and status requests pass null for
        // ids their message type lacks.
        this.sourceId = source.getSourceId();
        this.destinationId = source.getDestinationId();
        this.sequence = source.getSequence();
        this.timestamp = source.getTimestamp();
        setOrderId(orderId);
        setClearingAccount(clearingAccount);
    }

    /**
     * Not final: every subclass override shown calls super.clear() first and then resets its own
     * fields.
     */
    public void clear() {
        sourceId = Long.MIN_VALUE;
        destinationId = Long.MIN_VALUE;
        sequence = Long.MIN_VALUE;
        timestamp = Long.MIN_VALUE;
        orderId = null;
        clearingAccount = null;
    }

    @Alphanumeric
    @Override
    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(@Alphanumeric long sourceId) {
        this.sourceId = sourceId;
    }

    @Alphanumeric
    @Override
    public long getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(@Alphanumeric long destinationId) {
        this.destinationId = destinationId;
    }

    @Override
    public long getSequence() {
        return sequence;
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * Example: a fresh or cleared message has timestamp Long.MIN_VALUE, so this returns false;
     * after setTimestamp(0) it returns true, since only the marker value counts as absent.
     */
    @Override
    public boolean hasTimestamp() {
        return timestamp != Long.MIN_VALUE;
    }

    @Timestamp
    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(@Timestamp long timestamp) {
        this.timestamp = timestamp;
    }

    public CharSequence getOrderId() {
        return orderId;
    }

    public void setOrderId(CharSequence orderId) {
        this.orderId = MessageText.copy(orderIdBuffer, orderId);
    }

    /**
     * True when a clearing account reference is stored; clear() nulls it, so a cleared message
     * answers false.
     */
    public boolean hasClearingAccount() {
        return clearingAccount != null;
    }

    public CharSequence getClearingAccount() {
        return clearingAccount;
    }

    public void setClearingAccount(CharSequence clearingAccount) {
        this.clearingAccount = MessageText.copy(clearingAccountBuffer, clearingAccount);
    }
}
