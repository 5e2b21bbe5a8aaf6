package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/** Base of the mutable requests: header, order id, clearing account and custom attributes. */
public abstract class MutableOrderRequest implements TradeApiMessage {
    @Alphanumeric
    private long                             sourceId = Long.MIN_VALUE;
    @Alphanumeric
    private long                             destinationId = Long.MIN_VALUE;
    private long                             sequence = Long.MIN_VALUE;
    @Timestamp
    private long                             timestamp = Long.MIN_VALUE;
    private final AsciiStringBuilder         orderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder               orderId;
    private final AsciiStringBuilder         clearingAccountBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder               clearingAccount;
    private ObjectArrayList<CustomAttribute> attributes;

    /** Copies the header of source and the given values of this level's other fields. */
    protected void copyFrom(TradeApiMessage source, CharSequence orderId, CharSequence clearingAccount, ObjectList<CustomAttribute> attributes) {
        this.sourceId = source.getSourceId();
        this.destinationId = source.getDestinationId();
        this.sequence = source.getSequence();
        this.timestamp = source.getTimestamp();
        setOrderId(orderId);
        setClearingAccount(clearingAccount);
        setAttributes(attributes);
    }

    public void clear() {
        sourceId = Long.MIN_VALUE;
        destinationId = Long.MIN_VALUE;
        sequence = Long.MIN_VALUE;
        timestamp = Long.MIN_VALUE;
        orderId = null;
        clearingAccount = null;
        attributes = null;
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

    public boolean hasClearingAccount() {
        return clearingAccount != null;
    }

    public CharSequence getClearingAccount() {
        return clearingAccount;
    }

    public void setClearingAccount(CharSequence clearingAccount) {
        this.clearingAccount = MessageText.copy(clearingAccountBuffer, clearingAccount);
    }

    /** Null when the request has no attributes; otherwise an ObjectArrayList the caller may add to. */
    public ObjectList<CustomAttribute> getAttributes() {
        return attributes;
    }

    /** Stores an ObjectArrayList of MutableCustomAttribute copies of the given list (null = none). */
    public void setAttributes(ObjectList<CustomAttribute> attributes) {
        if (attributes == null) {
            this.attributes = null;
        } else {
            ObjectArrayList<CustomAttribute> copy = new ObjectArrayList<>(attributes.size());
            for (int i = 0; i < attributes.size(); i++) {
                copy.add(new MutableCustomAttribute(attributes.get(i)));
            }
            this.attributes = copy;
        }
    }
}
