/*
 * Supplies SimpleInstrumentInfo records to the generic instrument store of its base class, each
 * pairing a price info with an instrument type.
 */
package lansaren.ember.service.op;

import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.service.data.SimpleInstrumentInfo;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.price.api.PricingService;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A security metadata service which does not rely on {@code InstrumentUpdate} objects
 * to provide instrument information.
 */
public class SimpleSecurityMetadataService extends AbstractSecurityMetadataServiceEx<SimpleInstrumentInfo> {

    public SimpleSecurityMetadataService(@Nullable PricingService pricingService, int initialNumberOfInstruments) {
        super(pricingService, initialNumberOfInstruments);
    }

    @NotNull
    @Override
    protected SimpleInstrumentInfo createInstrumentInfo(@Nonnull PriceInfo priceInfo, @Nonnull InstrumentType instrumentType) {
        return new SimpleInstrumentInfo(priceInfo, instrumentType);
    }
}
