package lansaren.ember.message.smd;

/** Update of a future. */
public interface FutureUpdate extends InstrumentUpdate {

    CharSequence                        getRootSymbol();
}
