package lansaren.ember.message.smd;

/** Update of an equity. */
public interface EquityUpdate extends InstrumentUpdate {
}
