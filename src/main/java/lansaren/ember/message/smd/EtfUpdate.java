package lansaren.ember.message.smd;

/** Update of an exchange traded fund. */
public interface EtfUpdate extends InstrumentUpdate {
}
