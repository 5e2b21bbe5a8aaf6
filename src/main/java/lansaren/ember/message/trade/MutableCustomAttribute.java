/*
 * Custom attribute that keeps its own copies: the int key carries a separate set flag, and the
 * text value is copied into a buffer owned by the instance, with null meaning unset.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Custom attribute that owns a copy of its key and value. */
public class MutableCustomAttribute implements CustomAttribute {
    private final AsciiStringBuilder valueBuffer = new AsciiStringBuilder();
    /**
     * Either null or valueBuffer itself; getValue hands out that buffer, so a later setValue
     * changes the text a caller still holds.
     */
    private AsciiStringBuilder       value;
    private int                      key;
    /**
     * Needed because every int is a valid key; setKey sets it and nothing clears it.
     */
    private boolean                  hasKey;

    public MutableCustomAttribute() {
    }

    /** The copy does not depend on the source afterwards. */
    public MutableCustomAttribute(CustomAttribute source) {
        if (source.hasKey()) {
            setKey(source.getKey());
        }
        if (source.hasValue()) {
            setValue(source.getValue());
        }
    }

    @Override
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
        this.hasKey = true;
    }

    @Override
    public boolean hasKey() {
        return hasKey;
    }

    @Override
    public CharSequence getValue() {
        return value;
    }

    /** Null unsets the value. */
    public void setValue(CharSequence value) {
        this.value = MessageText.copy(valueBuffer, value);
    }

    @Override
    public boolean hasValue() {
        return value != null;
    }

    @Override
    public CustomAttribute copy() {
        return new MutableCustomAttribute(this);
    }
}
