package lansaren.ember.message.smd;

/** Update of an index. */
public interface IndexUpdate extends InstrumentUpdate {
}
