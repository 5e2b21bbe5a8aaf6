/*
 * Minimal InstrumentInfo that takes its symbol and type at construction and answers price queries
 * by reading the PriceInfo it wraps on every call. Every update callback does nothing, so
 * subclasses override only the ones they need, as SimInstrumentInfo does for synthetics.
 */
package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.ember.message.smd.BondUpdate;
import lansaren.ember.message.smd.CfdUpdate;
import lansaren.ember.message.smd.CurrencyUpdate;
import lansaren.ember.message.smd.CustomInstrumentUpdate;
import lansaren.ember.message.smd.EquityUpdate;
import lansaren.ember.message.smd.EtfUpdate;
import lansaren.ember.message.smd.FutureUpdate;
import lansaren.ember.message.smd.IndexUpdate;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.price.api.PriceInfo;

public class SimpleInstrumentInfo implements InstrumentInfo {
    private final String                symbol;
    private final InstrumentType        instrumentType;
    private final PriceInfo             priceInfo;

    public SimpleInstrumentInfo(PriceInfo priceInfo, InstrumentType instrumentType) {
        // The symbol is read once here, and getSymbol and toString return this stored String
        // rather than asking priceInfo again.
        this.symbol = CharSequenceUtil.toString(priceInfo.getSymbol());
        this.instrumentType = instrumentType;
        this.priceInfo = priceInfo;
    }

    @Override
    public String                       getSymbol() {
        return symbol;
    }

    @Override
    public InstrumentType               getInstrumentType() {
        return instrumentType;
    }

    @Override
    public @Decimal long                getMarketPrice(boolean isBid) {
        // Not cached: each call asks priceInfo for its best available price on the given side, so
        // the result follows its latest state.
        return priceInfo.getBestAvailableMarketPrice(isBid);
    }

    @Override
    public @Decimal long                getSettlementPrice() {
        // Also read live from priceInfo on each call.
        return priceInfo.getSettlementPrice();
    }

    /**
     * No-op, as are the other update callbacks below; this class keeps no per-type reference data.
     */
    @Override
    public void                         onEquityUpdate(EquityUpdate update) {

    }

    @Override
    public void                         onFutureUpdate(FutureUpdate update) {

    }

    @Override
    public void                         onOptionUpdate(OptionUpdate update) {

    }

    @Override
    public void                         onCurrencyUpdate(CurrencyUpdate update) {

    }

    @Override
    public void                         onBondUpdate(BondUpdate update) {

    }

    @Override
    public void                         onIndexUpdate(IndexUpdate update) {

    }

    @Override
    public void                         onCfdUpdate(CfdUpdate update) {

    }

    @Override
    public void                         onEtfUpdate(EtfUpdate update) {

    }

    @Override
    public void                         onSyntheticUpdate(SyntheticUpdate update) {

    }

    @Override
    public void                         onCustomInstrumentUpdate(CustomInstrumentUpdate update) {

    }

    @Override
    public String toString() {
        // Prints only the symbol.
        return symbol;
    }
}
