package lansaren.ember.message.smd;

/** Update of a contract for difference. */
public interface CfdUpdate extends InstrumentUpdate {
}
