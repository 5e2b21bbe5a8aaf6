/*
 * Holds one custom attribute as an int key and ASCII text value, with a flag each for whether the
 * key or value is set. Every setter turns the typed input into text in the one reused builder, so
 * no new object is made on each call. clear resets the object for pool reuse, and appendTo writes
 * it as a JSON object.
 */
package lansaren.ember.util;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.JsonUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.CustomAttribute;
import lansaren.gflog.AppendableEntry;

public class ReusableCustomAttribute implements CustomAttribute {

    private int key;
    /**
     * Reused for every value; it is cleared before each write and never replaced.
     */
    private final AsciiStringBuilder value = new AsciiStringBuilder();
    private boolean hasKey = false;
    private boolean hasValue = false;

    public ReusableCustomAttribute() {
    }

    public ReusableCustomAttribute(CustomAttribute other) {
        copyFrom(other);
    }

    @Override
    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.hasKey = true;
        this.key = key;
    }

    @Override
    public boolean hasKey() {
        return hasKey;
    }

    @Override
    public AsciiStringBuilder getValue() {
        // Hands out the internal builder itself, so its text changes on the next setter or clear;
        // null means no value was set.
        return hasValue ? value : null;
    }

    public void setValue(CharSequence value) {
        this.hasValue = true;
        this.value.clear();
        // A null text still marks the value as set, but with empty text.
        if (value != null) {
            this.value.append(value);
        }
    }

    public void setValue(boolean value) {
        this.hasValue = true;
        this.value.clear();
        // Booleans are stored as "Y" or "N".
        this.value.append(value ? "Y" : "N");
    }

    public void setValue(int value) {
        this.hasValue = true;
        this.value.clear();
        this.value.append(value);
    }

    public void setValue(long value) {
        this.hasValue = true;
        this.value.clear();
        this.value.append(value);
    }

    public void setValue(char value) {
        this.hasValue = true;
        this.value.clear();
        this.value.append(value);
    }

    public void setValueAsDecimal(@Decimal long value) {
        this.hasValue = true;
        this.value.clear();
        // A NaN decimal sets the value with empty text.
        if(!Decimal64Utils.isNaN(value)) {
            this.value.appendDecimal64(value);
        }
    }

    public void setValueAsAlphanumeric(@Alphanumeric long value) {
        this.hasValue = true;
        this.value.clear();
        // Long.MIN_VALUE is stored as empty text while hasValue still becomes true; the timestamp
        // setter below treats it the same way.
        if(value != Long.MIN_VALUE) {
            this.value.appendAlphanumeric(value);
        }
    }

    public void setValueAsTimestamp(@Timestamp long value) {
        this.hasValue = true;
        this.value.clear();
        if(value != Long.MIN_VALUE) {
            this.value.appendTimestamp(value);
        }
    }

    @Override
    public boolean hasValue() {
        return hasValue;
    }

    public void clear() {
        this.hasKey = false;
        this.hasValue = false;
        // After clear the key reads -1, while a new object's key reads 0.
        this.key = -1;
        this.value.clear();
    }

    /**
     * Only sets what the source has and clears nothing first, so a key or value the source lacks
     * keeps its earlier state.
     */
    public void copyFrom(CustomAttribute source) {
        if (source.hasKey())
            setKey(source.getKey());

        if (source.hasValue())
            setValue(source.getValue());
    }

    @Override
    public CustomAttribute copy() {
        ReusableCustomAttribute copy = new ReusableCustomAttribute();

        if (hasKey)
            copy.setKey(key);

        if (hasValue)
            copy.setValue(value);

        return copy;
    }

    public void appendTo(AppendableEntry entry) {
        // For key 5 with no value the output is {"$type":"CustomAttribute","key":5}.
        entry.append("{\"$type\":\"CustomAttribute\"");

        if (hasKey) {
            entry.append(",\"key\":");
            entry.append(key);
        }

        if (hasValue) {
            entry.append(",\"value\":");
            JsonUtil.appendQuotedText(value, entry);
        }

        entry.append('}');
    }

    @Override
    public int hashCode() {
        // Only set parts count: key 5 with no value gives 31*0+5 = 5; with a value it gives 31*5 +
        // the text hash, so 155 + h.
        int hash = 0;
        if (hasKey) {
            hash = 31 * hash + key;
        }
        if (hasValue) {
            hash = 31 * hash + CharSequenceUtil.hashCode(value);
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomAttribute) {
            CustomAttribute other = (CustomAttribute) obj;
            // Compares the raw key even when hasKey is false; getValue yields null without a
            // value, so both sides must lack a value or hold equal text.
            return key == other.getKey() && CharSequenceUtil.equals(getValue(), other.getValue());
        }
        return false;
    }
}
