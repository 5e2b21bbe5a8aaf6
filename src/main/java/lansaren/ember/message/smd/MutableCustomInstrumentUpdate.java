package lansaren.ember.message.smd;

/** CustomInstrumentUpdate that keeps its own copy of every field. */
public class MutableCustomInstrumentUpdate extends MutableInstrumentUpdate implements CustomInstrumentUpdate {

    public MutableCustomInstrumentUpdate() {
    }

    public MutableCustomInstrumentUpdate(CustomInstrumentUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.CUSTOM;
    }
}
