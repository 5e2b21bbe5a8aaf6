/*
 * Currency pair update that holds its own values: the shared fields come from the base class, and
 * the base currency is kept here with Long.MIN_VALUE meaning not set.
 */
package lansaren.ember.message.smd;

import lansaren.anvil.util.annotation.Alphanumeric;

/** CurrencyUpdate that keeps its own copy of every field. */
public class MutableCurrencyUpdate extends MutableInstrumentUpdate implements CurrencyUpdate {

    @Alphanumeric
    private long                        baseCurrency = Long.MIN_VALUE;

    public MutableCurrencyUpdate() {
    }

    public MutableCurrencyUpdate(CurrencyUpdate update) {
        // Shared fields are copied first through the base copy, then the one field only this type
        // has.
        copyFrom(update);
        this.baseCurrency = update.getBaseCurrency();
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return InstrumentType.FX;
    }

    @Override
    public long                         getBaseCurrency() {
        return baseCurrency;
    }

    public void                         setBaseCurrency(@Alphanumeric long baseCurrency) {
        this.baseCurrency = baseCurrency;
    }
}
