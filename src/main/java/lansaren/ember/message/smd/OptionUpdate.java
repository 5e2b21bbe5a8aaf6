package lansaren.ember.message.smd;

/** Update of an option. */
public interface OptionUpdate extends InstrumentUpdate {
}
