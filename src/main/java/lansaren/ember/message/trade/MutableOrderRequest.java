package lansaren.ember.message.trade;

import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/** Base of the mutable requests: adds the custom attributes to the shared message fields. */
public abstract class MutableOrderRequest extends MutableTradeApiMessage {
    private ObjectArrayList<CustomAttribute> attributes;

    /** Copies the header of source and the given values of this level's other fields. */
    protected void copyFrom(TradeApiMessage source, CharSequence orderId, CharSequence clearingAccount, ObjectList<CustomAttribute> attributes) {
        copyFrom(source, orderId, clearingAccount);
        setAttributes(attributes);
    }

    @Override
    public void clear() {
        super.clear();
        attributes = null;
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
