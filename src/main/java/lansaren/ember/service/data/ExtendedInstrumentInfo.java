/*
 * Keeps trading attributes of one instrument beyond those of the base class: currencies, exchange
 * and broker ids, multiplier, an inverse-quote flag, a root symbol and synthetic legs. Each
 * per-type update callback overwrites these fields from the incoming update, encoding text ids as
 * alphanumeric longs and mapping the XBT currency code to BTC. Absent values are held as
 * Long.MIN_VALUE or Decimal64Utils.NULL. Fields that only some update kinds set, such as legs and
 * rootSymbol, keep their last value when a different kind of update arrives.
 */
package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.smd.BondUpdate;
import lansaren.ember.message.smd.CfdUpdate;
import lansaren.ember.message.smd.CurrencyUpdate;
import lansaren.ember.message.smd.CustomInstrumentUpdate;
import lansaren.ember.message.smd.EquityUpdate;
import lansaren.ember.message.smd.EtfUpdate;
import lansaren.ember.message.smd.FutureUpdate;
import lansaren.ember.message.smd.IndexUpdate;
import lansaren.ember.message.smd.InstrumentAttribute;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.InstrumentUpdate;
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.util.collections.CollectionUtil;
import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

import javax.annotation.Nullable;

public class ExtendedInstrumentInfo extends SimpleInstrumentInfo {

    /**
     * Used only by normalizeCurrency, so that both codes compare equal after storing.
     */
    @Alphanumeric
    private static final long XBT_CURRENCY = AlphanumericCodec.encode("XBT");

    @Alphanumeric
    private static final long BTC_CURRENCY = AlphanumericCodec.encode("BTC");

    /**
     * Long.MIN_VALUE is the absent marker for this and the next three fields; exchangeId and
     * brokerId also get it whenever parseAlphanumeric rejects the text.
     */
    @Alphanumeric
    private long currency                           = Long.MIN_VALUE;

    @Alphanumeric
    private long baseCurrency                       = Long.MIN_VALUE;

    @Alphanumeric
    private long exchangeId                         = Long.MIN_VALUE;

    @Alphanumeric
    private long brokerId                           = Long.MIN_VALUE;

    /**
     * hasMultiplier tests against this marker; every update callback assigns the update's
     * multiplier directly, so a null multiplier in an update replaces an earlier value.
     */
    @Decimal
    private long multiplier                         = Decimal64Utils.NULL;

    /**
     * Written only by processCustomAttributes, which runs for future and currency updates; other
     * update kinds leave the previous value in place.
     */
    private boolean inverseQuoted;

    private String rootSymbol;

    /**
     * Assigned only by onSyntheticUpdate and never reset by other updates, so it stays null until
     * a synthetic update arrives.
     */
    @Nullable
    private ObjectArrayList<SyntheticLeg> legs;

    public ExtendedInstrumentInfo(PriceInfo priceInfo, InstrumentType instrumentType) {
        super(priceInfo, instrumentType);
    }

    /**
     * Both currency setters pass the code through normalizeCurrency, so an XBT code is stored as
     * BTC.
     */
    private void setCurrencyCode(@Alphanumeric long currency) {
        this.currency = normalizeCurrency(currency);
    }

    private void setBaseCurrencyCode(@Alphanumeric long currency) {
        this.baseCurrency = normalizeCurrency(currency);
    }

    @Alphanumeric
    public long getCurrency() {
        return currency;
    }

    /**
     * Returns the same field as getCurrency.
     */
    @Alphanumeric
    public long getTermCurrency() {
        return currency;
    }

    @Alphanumeric
    public long getBaseCurrency() {
        return baseCurrency;
    }

    /**
     * For FX the result is Long.MIN_VALUE unless the latest update was a currency update, since
     * every other update resets baseCurrency. Example: type FX, base XBT and currency USD were
     * given, so this returns the code for BTC; any other type returns currency.
     */
    @Alphanumeric
    public long getDefaultOrderCurrency() {
        //By default in case of FX we will demand base currency.
        return getInstrumentType() == InstrumentType.FX ? baseCurrency : currency;
    }

    @Nullable
    public ObjectArrayList<SyntheticLeg> getLegs() {
        return legs;
    }

    @Alphanumeric public long getExchangeId() {
        return exchangeId;
    }

    @Alphanumeric public long getBrokerId() {
        return brokerId;
    }

    public boolean hasMultiplier() {
        return !Decimal64Utils.isNull(multiplier);
    }

    @Decimal
    public long getMultiplier() {
        return multiplier;
    }

    public boolean isInverseQuoted() {
        return inverseQuoted;
    }

    public String getRootSymbol() { return rootSymbol; }

    @Override
    public void onEquityUpdate(EquityUpdate update) {
        setCurrencyCode(update.getCurrency());

        // Non-currency updates reset the base currency so a value from an earlier currency update
        // does not survive.
        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onFutureUpdate(FutureUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();

        this.rootSymbol = CharSequenceUtil.toString(update.getRootSymbol());

        processCustomAttributes(update);
    }

    @Override
    public void onOptionUpdate(OptionUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onCurrencyUpdate(CurrencyUpdate update) {
        setCurrencyCode(update.getCurrency());
        // The only update kind that fills baseCurrency.
        setBaseCurrencyCode(update.getBaseCurrency());

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();

        processCustomAttributes(update);
    }

    @Override
    public void onBondUpdate(BondUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onIndexUpdate(IndexUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onCfdUpdate(CfdUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onEtfUpdate(EtfUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();

    }

    @Override
    public void onSyntheticUpdate(SyntheticUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;
        // The legs are rebuilt through CollectionUtil.copy with SyntheticLeg::copy applied per
        // element, replacing any earlier list.
        this.legs = CollectionUtil.copy(update.getLegs(), SyntheticLeg::copy);

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());

        this.multiplier = update.getMultiplier();
    }

    @Override
    public void onCustomInstrumentUpdate(CustomInstrumentUpdate update) {
        setCurrencyCode(update.getCurrency());

        this.baseCurrency = Long.MIN_VALUE;

        this.exchangeId = parseAlphanumeric(update.getExchange());
        this.brokerId = parseAlphanumeric(update.getBroker());
        this.multiplier = update.getMultiplier();
    }

    /**
     * Resetting to false first means an update without the attribute clears a flag set by an
     * earlier one; the loop does not stop at a match, so the last inverseQuoted entry decides.
     * Example: entries inverseQuoted=true then inverseQuoted=yes leave the flag false, because
     * only the value "true" sets it.
     */
    private void processCustomAttributes(InstrumentUpdate update) {
        inverseQuoted = false;

        if (update.hasAttributes()) {
            ObjectList<InstrumentAttribute> attributes = update.getAttributes();
            // Guards the case where hasAttributes returns true but the list is null.
            if (attributes != null) {
                for (int i = 0; i < attributes.size(); i++ ) {
                    InstrumentAttribute attribute = attributes.get(i);
                    if (CharSequenceUtil.equals("inverseQuoted", attribute.getKey())) {
                        inverseQuoted = CharSequenceUtil.equals("true", attribute.getValue());
                    }
                }
            }
        }
    }

    @Alphanumeric
    private static long normalizeCurrency(@Alphanumeric long currency) {
        return currency == XBT_CURRENCY ? BTC_CURRENCY : currency;
    }

    /**
     * Returns Long.MIN_VALUE for empty text or text AlphanumericCodec rejects, so a blank exchange
     * or broker maps to the same absent marker as an instrument never updated.
     */
    @Alphanumeric
    private static long parseAlphanumeric(CharSequence value) {
        if (AlphanumericCodec.isValidAndNotEmpty(value)) {
            return AlphanumericCodec.encode(value);
        }
        else {
            return Long.MIN_VALUE;
        }

    }
}
