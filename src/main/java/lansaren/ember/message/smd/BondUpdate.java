package lansaren.ember.message.smd;

/** Update of a bond. */
public interface BondUpdate extends InstrumentUpdate {
}
