/*
 * Holds the fields that every instrument update shares, each as a private copy: text as Strings,
 * currency as an alphanumeric long with Long.MIN_VALUE for unset, multiplier as a Decimal64 with
 * NULL for unset, and attributes as a list of fresh attribute objects. Subclasses fix the
 * instrument type by returning a constant. Their copy constructors call copyFrom before copying
 * their own fields. Null in a text or attribute field means not set.
 */
package lansaren.ember.message.smd;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

/** Base of the mutable instrument updates: the shared fields, kept as own copies (null = not set). */
public abstract class MutableInstrumentUpdate implements InstrumentUpdate {

    private String                                  symbol;
    @Alphanumeric
    private long                                    currency = Long.MIN_VALUE;
    private String                                  exchange;
    private String                                  broker;
    @Decimal
    private long                                    multiplier = Decimal64Utils.NULL;
    /**
     * Null means no attributes; an empty list still counts as having attributes, because
     * hasAttributes only checks for null.
     */
    private ObjectArrayList<InstrumentAttribute>    attributes;

    /** Copies every shared field of the source; the result does not refer to the source. */
    protected void                      copyFrom(InstrumentUpdate source) {
        // The instrument type is not copied: each subclass returns its own constant.
        setSymbol(source.getSymbol());
        setCurrency(source.getCurrency());
        setExchange(source.getExchange());
        setBroker(source.getBroker());
        setMultiplier(source.getMultiplier());
        // hasAttributes is checked first, so a source without attributes leaves this update with
        // none instead of reading its list.
        setAttributes(source.hasAttributes() ? source.getAttributes() : null);
    }

    @Override
    public CharSequence                 getSymbol() {
        return symbol;
    }

    public void                         setSymbol(CharSequence symbol) {
        this.symbol = toString(symbol);
    }

    @Override
    public long                         getCurrency() {
        return currency;
    }

    public void                         setCurrency(@Alphanumeric long currency) {
        this.currency = currency;
    }

    @Override
    public CharSequence                 getExchange() {
        return exchange;
    }

    public void                         setExchange(CharSequence exchange) {
        this.exchange = toString(exchange);
    }

    @Override
    public CharSequence                 getBroker() {
        return broker;
    }

    public void                         setBroker(CharSequence broker) {
        this.broker = toString(broker);
    }

    @Override
    public long                         getMultiplier() {
        return multiplier;
    }

    public void                         setMultiplier(@Decimal long multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public boolean                      hasAttributes() {
        return attributes != null;
    }

    @Override
    public ObjectList<InstrumentAttribute>  getAttributes() {
        // Returns the owned list itself, not a copy.
        return attributes;
    }

    /** Keeps copies of the attributes; null = no attributes. */
    public void                         setAttributes(ObjectList<InstrumentAttribute> attributes) {
        if (attributes == null) {
            this.attributes = null;
        } else {
            // Each attribute is rebuilt as a MutableInstrumentAttribute in source order, so later
            // changes to the source list or its entries do not show here; two attributes in gives
            // two new objects out.
            this.attributes = new ObjectArrayList<>(attributes.size());
            for (int i = 0; i < attributes.size(); i++) {
                InstrumentAttribute attribute = attributes.get(i);
                this.attributes.add(new MutableInstrumentAttribute(attribute.getKey(), attribute.getValue()));
            }
        }
    }

    private static String               toString(CharSequence value) {
        return (value == null) ? null : value.toString();
    }
}
