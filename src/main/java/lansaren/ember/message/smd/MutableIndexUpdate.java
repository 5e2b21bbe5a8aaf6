package lansaren.ember.message.smd;

/** IndexUpdate that keeps its own copy of every field. */
public class MutableIndexUpdate extends MutableInstrumentUpdate implements IndexUpdate {

    public MutableIndexUpdate() {
    }

    public MutableIndexUpdate(IndexUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.INDEX;
    }
}
