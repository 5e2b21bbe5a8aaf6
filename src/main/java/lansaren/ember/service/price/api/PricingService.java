package lansaren.ember.service.price.api;

import lansaren.anvil.util.Disposable;

import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Implementations must accept concurrent calls. A returned PriceInfo may be reused by the service.
 */
@ThreadSafe
public interface PricingService extends CurrencyConversionService, Disposable {

    /**
     * @return Price information for given symbol.
     * Note: return object could be reused by the service.
     */
    @Nonnull
    PriceInfo getInstrumentPrices(CharSequence symbol);

    void forEach (Consumer<PriceInfo> visitor);

}
