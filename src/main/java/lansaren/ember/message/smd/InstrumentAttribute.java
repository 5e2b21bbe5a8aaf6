package lansaren.ember.message.smd;

/** Custom key/value attribute of an instrument. */
public interface InstrumentAttribute {

    CharSequence    getKey();

    CharSequence    getValue();
}
