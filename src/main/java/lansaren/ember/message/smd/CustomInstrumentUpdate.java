package lansaren.ember.message.smd;

/** Update of a custom instrument. */
public interface CustomInstrumentUpdate extends InstrumentUpdate {
}
