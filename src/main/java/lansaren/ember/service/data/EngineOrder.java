/*
 * Adds an optional instrument reference to an order; setting it also copies the instrument's type
 * when the order has none yet, and clear drops the reference after the base clear.
 */
package lansaren.ember.service.data;

import javax.annotation.Nullable;

public class EngineOrder extends Order {

    private ExtendedInstrumentInfo instrument;

    public void setInstrument(ExtendedInstrumentInfo instrument) {
        this.instrument = instrument;

        if (instrument != null && getInstrumentType() == null) {
            setInstrumentType(instrument.getInstrumentType());
        }
    }

    @Nullable
    public ExtendedInstrumentInfo getInstrument() {
        return instrument;
    }


    @Override
    public void clear() {
        super.clear();
        instrument = null;
    }
}
