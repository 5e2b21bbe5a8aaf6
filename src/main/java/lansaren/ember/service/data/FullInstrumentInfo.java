/*
 * Adds to the extended info the latest instrument update of any kind. Each of the ten update
 * callbacks first lets the parent refresh its derived fields, then replaces instrument with a new
 * Mutable object of the matching type built from the update, so the kept object is a different
 * instance from the caller's update. Only the most recent update is kept, whatever its kind.
 */
package lansaren.ember.service.data;

import lansaren.ember.message.smd.BondUpdate;
import lansaren.ember.message.smd.CfdUpdate;
import lansaren.ember.message.smd.CurrencyUpdate;
import lansaren.ember.message.smd.CustomInstrumentUpdate;
import lansaren.ember.message.smd.EquityUpdate;
import lansaren.ember.message.smd.EtfUpdate;
import lansaren.ember.message.smd.FutureUpdate;
import lansaren.ember.message.smd.IndexUpdate;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.InstrumentUpdate;
import lansaren.ember.message.smd.MutableBondUpdate;
import lansaren.ember.message.smd.MutableCfdUpdate;
import lansaren.ember.message.smd.MutableCurrencyUpdate;
import lansaren.ember.message.smd.MutableCustomInstrumentUpdate;
import lansaren.ember.message.smd.MutableEquityUpdate;
import lansaren.ember.message.smd.MutableEtfUpdate;
import lansaren.ember.message.smd.MutableFutureUpdate;
import lansaren.ember.message.smd.MutableIndexUpdate;
import lansaren.ember.message.smd.MutableOptionUpdate;
import lansaren.ember.message.smd.MutableSyntheticUpdate;
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.price.api.PriceInfo;

public class FullInstrumentInfo extends ExtendedInstrumentInfo {
    /**
     * Null until the first update callback runs; typed as the general InstrumentUpdate, so callers
     * need instanceof checks to reach type-specific fields.
     */
    private InstrumentUpdate instrument;

    public FullInstrumentInfo(PriceInfo priceInfo, InstrumentType instrumentType) {
        super(priceInfo, instrumentType);
    }


    /**
     * Returns the stored object itself, so changes made through it alter what later calls see.
     */
    public InstrumentUpdate getInstrument() {
        return instrument;
    }

    @Override
    public void onBondUpdate(BondUpdate update) {
        // Every override uses this order: the parent runs first, and if it throws, instrument
        // keeps the previous update while the parent's fields may already be partly changed.
        super.onBondUpdate(update);
        this.instrument = new MutableBondUpdate(update);
    }

    @Override
    public void onCfdUpdate(CfdUpdate update) {
        super.onCfdUpdate(update);
        this.instrument = new MutableCfdUpdate(update);
    }

    @Override
    public void onCurrencyUpdate(CurrencyUpdate update) {
        super.onCurrencyUpdate(update);
        this.instrument = new MutableCurrencyUpdate(update);
    }

    @Override
    public void onCustomInstrumentUpdate(CustomInstrumentUpdate update) {
        super.onCustomInstrumentUpdate(update);
        this.instrument = new MutableCustomInstrumentUpdate(update);
    }

    @Override
    public void onEquityUpdate(EquityUpdate update) {
        super.onEquityUpdate(update);
        this.instrument = new MutableEquityUpdate(update);
    }

    @Override
    public void onEtfUpdate(EtfUpdate update) {
        super.onEtfUpdate(update);
        this.instrument = new MutableEtfUpdate(update);
    }

    @Override
    public void onFutureUpdate(FutureUpdate update) {
        super.onFutureUpdate(update);
        this.instrument = new MutableFutureUpdate(update);
    }

    @Override
    public void onIndexUpdate(IndexUpdate update) {
        super.onIndexUpdate(update);
        this.instrument = new MutableIndexUpdate(update);
    }

    @Override
    public void onOptionUpdate(OptionUpdate update) {
        super.onOptionUpdate(update);
        this.instrument = new MutableOptionUpdate(update);
    }

    @Override
    public void onSyntheticUpdate(SyntheticUpdate update) {
        super.onSyntheticUpdate(update);
        this.instrument = new MutableSyntheticUpdate(update);
    }
}
