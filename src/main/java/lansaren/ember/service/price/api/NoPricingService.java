package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.util.collections.CharSeqToObjMap;

import java.util.function.Consumer;

import javax.annotation.Nonnull;

public final class NoPricingService implements PricingService {

    private final CharSeqToObjMap<CharSequence, PriceInfo> map = new CharSeqToObjMap<>();

    public void open() {
    }

    public void close() {
    }

    @Nonnull
    @Override
    public synchronized PriceInfo getInstrumentPrices(CharSequence symbol) {
        // Caches one NULL-priced info per symbol, keyed by its String symbol. Repeated calls for a
        // symbol get the same instance, from any thread.
        PriceInfo info = map.get(symbol, null);
        if (info == null) {
            info = new FixedPriceInfo(symbol, Decimal64Utils.NULL);
            map.put(info.getSymbol(), info);
        }
        return info;
    }

    /**
     * Prices are never tracked, so the visitor is never called, even for cached symbols.
     */
    @Override
    public void forEach(Consumer<PriceInfo> visitor) {

    }

    @Nonnull
    @Override
    public CurrencyRate getCurrencyRate (@Alphanumeric final long currency) {
        // Never returns null; every currency gets the NULL rate.
        return FixedCurrencyRate.NULL;
    }
}
