package lansaren.ember.message.smd;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.util.collections.generated.ObjectList;

/** Security metadata update of one instrument; fields shared by all update types. */
public interface InstrumentUpdate {

    CharSequence                        getSymbol();

    InstrumentType                      getInstrumentType();

    /** Long.MIN_VALUE when not set. */
    @Alphanumeric
    long                                getCurrency();

    CharSequence                        getExchange();

    CharSequence                        getBroker();

    /** Decimal64Utils.NULL when not set. */
    @Decimal
    long                                getMultiplier();

    boolean                             hasAttributes();

    ObjectList<InstrumentAttribute>     getAttributes();
}
