package lansaren.ember.message.smd;

/** EquityUpdate that keeps its own copy of every field. */
public class MutableEquityUpdate extends MutableInstrumentUpdate implements EquityUpdate {

    public MutableEquityUpdate() {
    }

    public MutableEquityUpdate(EquityUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.EQUITY;
    }
}
