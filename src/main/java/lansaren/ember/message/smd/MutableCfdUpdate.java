package lansaren.ember.message.smd;

/** CfdUpdate that keeps its own copy of every field. */
public class MutableCfdUpdate extends MutableInstrumentUpdate implements CfdUpdate {

    public MutableCfdUpdate() {
    }

    public MutableCfdUpdate(CfdUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.CFD;
    }
}
