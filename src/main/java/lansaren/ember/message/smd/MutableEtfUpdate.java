package lansaren.ember.message.smd;

/** EtfUpdate that keeps its own copy of every field. */
public class MutableEtfUpdate extends MutableInstrumentUpdate implements EtfUpdate {

    public MutableEtfUpdate() {
    }

    public MutableEtfUpdate(EtfUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.ETF;
    }
}
