/*
 * Key/value pair fixed at construction: both are turned into Strings once, nulls stay null, and
 * there is no setter, so an instance never changes afterwards.
 */
package lansaren.ember.message.smd;

/** Instrument attribute that keeps its own copies of key and value. */
public class MutableInstrumentAttribute implements InstrumentAttribute {

    private final String    key;
    private final String    value;

    public MutableInstrumentAttribute(CharSequence key, CharSequence value) {
        this.key = (key == null) ? null : key.toString();
        this.value = (value == null) ? null : value.toString();
    }

    @Override
    public CharSequence     getKey() {
        return key;
    }

    @Override
    public CharSequence     getValue() {
        return value;
    }
}
