/*
 * Keeps instruments in a map keyed by symbol and builds them from instrument update messages. Each
 * typed update callback finds the entry for the update's symbol, or creates it the first time
 * through the subclass factory createInstrumentInfo. It then passes the update to that entry's own
 * handler for the type. A new entry's prices come from getInstrumentPrices, which subclasses may
 * override. Reads and updates share the map without locking.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;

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
import lansaren.ember.message.smd.OptionUpdate;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.InstrumentUpdateHandler;
import lansaren.ember.service.data.InstrumentInfo;
import lansaren.ember.service.price.api.FixedPriceInfo;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.util.collections.CharSequenceToObjectMapQuick;

import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Not thread-safe
 */
@NotThreadSafe
public abstract class AbstractSecurityMetadataService<Instrument extends InstrumentInfo> implements InstrumentUpdateHandler, SecurityMetadataProvider<Instrument> {
    /**
     * Grows as new symbols arrive in updates; this class never removes entries.
     */
    @Nonnull
    private final CharSequenceToObjectMapQuick<Instrument> instrumentsBySymbol;

    public AbstractSecurityMetadataService(int initialNumberOfInstruments) {
        this.instrumentsBySymbol = new CharSequenceToObjectMapQuick<>(initialNumberOfInstruments);
    }

    //
    //  SecurityMetadataProvider
    //

    @Override
    public Instrument get(CharSequence symbol) {
        // Unknown symbols give null; only updates create entries.
        return instrumentsBySymbol.get(symbol, null);
    }

    @Override
    public void forEach(@Nonnull Consumer<Instrument> visitor) {
        instrumentsBySymbol.forEach(visitor);
    }

    //
    //  InstrumentUpdateHandler
    //

    @Override
    public void onBondUpdate(BondUpdate update) {
        // The update methods below all follow this pattern. The first update seen for a symbol
        // sets the instrument type given to the factory.
        getOrCreateInstrumentInfo(update).onBondUpdate(update);
    }

    @Override
    public void onCfdUpdate(CfdUpdate update) {
        getOrCreateInstrumentInfo(update).onCfdUpdate(update);
    }

    @Override
    public void onCurrencyUpdate(CurrencyUpdate update) {
        getOrCreateInstrumentInfo(update).onCurrencyUpdate(update);
    }

    @Override
    public void onCustomInstrumentUpdate(CustomInstrumentUpdate update) {
        getOrCreateInstrumentInfo(update).onCustomInstrumentUpdate(update);
    }

    @Override
    public void onEquityUpdate(EquityUpdate update) {
        getOrCreateInstrumentInfo(update).onEquityUpdate(update);
    }

    @Override
    public void onEtfUpdate(EtfUpdate update) {
        getOrCreateInstrumentInfo(update).onEtfUpdate(update);
    }

    @Override
    public void onFutureUpdate(FutureUpdate update) {
        getOrCreateInstrumentInfo(update).onFutureUpdate(update);
    }

    @Override
    public void onIndexUpdate(IndexUpdate update) {
        getOrCreateInstrumentInfo(update).onIndexUpdate(update);
    }

    @Override
    public void onOptionUpdate(OptionUpdate update) {
        getOrCreateInstrumentInfo(update).onOptionUpdate(update);
    }

    @Override
    public void onSyntheticUpdate(SyntheticUpdate update) {
        getOrCreateInstrumentInfo(update).onSyntheticUpdate(update);
    }

    //
    //  AbstractSecurityMetadataService
    //

    protected Instrument getOrCreateInstrumentInfo(InstrumentUpdate update) {
        final CharSequence symbol = update.getSymbol();
        Instrument info = instrumentsBySymbol.get(symbol, null);
        // On a miss the price source is resolved before the instrument is built. The entry is
        // stored under its own getSymbol(), so a later update finds it only if that value equals
        // the update's symbol.
        if (info == null) {
            PriceInfo priceInfo = getInstrumentPrices(symbol);
            info = createInstrumentInfo(priceInfo, update.getInstrumentType());
            instrumentsBySymbol.put(info.getSymbol(), info);
        }
        return info;
    }

    /**
     * Must return a non-null instrument for the given price source and the instrument type of the
     * first update for the symbol.
     */
    @Nonnull
    protected abstract Instrument createInstrumentInfo(@Nonnull PriceInfo priceInfo, @Nonnull InstrumentType instrumentType);

    @Nonnull
    protected PriceInfo getInstrumentPrices(CharSequence symbol) {
        // Fallback when no pricing is available: a fixed price holding the decimal NULL for the
        // symbol.
        return new FixedPriceInfo(symbol, Decimal64Utils.NULL);
    }

}
