package lansaren.ember.message.smd;

import lansaren.anvil.util.annotation.Alphanumeric;

/** Update of a currency pair. */
public interface CurrencyUpdate extends InstrumentUpdate {

    /** Base currency of the pair; Long.MIN_VALUE when not set. */
    @Alphanumeric
    long                                getBaseCurrency();
}
