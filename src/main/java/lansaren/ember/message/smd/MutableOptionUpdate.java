package lansaren.ember.message.smd;

/** OptionUpdate that keeps its own copy of every field. */
public class MutableOptionUpdate extends MutableInstrumentUpdate implements OptionUpdate {

    public MutableOptionUpdate() {
    }

    public MutableOptionUpdate(OptionUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.OPTION;
    }
}
