package lansaren.ember.message.smd;

/** BondUpdate that keeps its own copy of every field. */
public class MutableBondUpdate extends MutableInstrumentUpdate implements BondUpdate {

    public MutableBondUpdate() {
    }

    public MutableBondUpdate(BondUpdate update) {
        copyFrom(update);
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.BOND;
    }
}
