/*
 * Future update that holds its own values: besides the shared fields it keeps a root symbol,
 * stored as a String so later changes to the caller's text do not reach it.
 */
package lansaren.ember.message.smd;

/** FutureUpdate that keeps its own copy of every field. */
public class MutableFutureUpdate extends MutableInstrumentUpdate implements FutureUpdate {

    private String                      rootSymbol;

    public MutableFutureUpdate() {
    }

    public MutableFutureUpdate(FutureUpdate update) {
        // Copies the shared fields, then the root symbol; a null root symbol stays null.
        copyFrom(update);
        setRootSymbol(update.getRootSymbol());
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.FUTURE;
    }

    @Override
    public CharSequence                 getRootSymbol() {
        return rootSymbol;
    }

    public void                         setRootSymbol(CharSequence rootSymbol) {
        this.rootSymbol = (rootSymbol == null) ? null : rootSymbol.toString();
    }
}
