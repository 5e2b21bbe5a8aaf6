/*
 * Adds an optional pricing service to the metadata service. New instruments take their prices from
 * it, or from the base class's fixed NULL price when the service is null.
 */
package lansaren.ember.service.op;

import lansaren.ember.service.data.InstrumentInfo;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.price.api.PricingService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class AbstractSecurityMetadataServiceEx<Instrument extends InstrumentInfo> extends AbstractSecurityMetadataService<Instrument> {
    @Nullable
    private final PricingService pricingService;

    public AbstractSecurityMetadataServiceEx(@Nullable PricingService pricingService, int initialNumberOfInstruments) {
        super(initialNumberOfInstruments);
        this.pricingService = pricingService;
    }

    @Nullable
    public PricingService getPricingService() {
        return pricingService;
    }

    @Override
    @Nonnull
    protected PriceInfo getInstrumentPrices(CharSequence symbol) {
        // This runs once per symbol, when its first update creates the instrument.
        if (pricingService != null) {
            return pricingService.getInstrumentPrices(symbol);
        } else {
            return super.getInstrumentPrices(symbol);
        }
    }

}
