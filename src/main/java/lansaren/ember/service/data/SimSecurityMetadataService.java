/*
 * Security metadata service whose instrument info objects come from a factory supplied by the
 * caller. The constructor takes that factory, an optional pricing service, and an initial
 * instrument count for the base class.
 */
package lansaren.ember.service.data;

import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.service.op.AbstractSecurityMetadataServiceEx;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.price.api.PricingService;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sample service provides instrument info created by the given factory.
 * @param <T> Instrument info type created by the factory.
 */
public class SimSecurityMetadataService<T extends SimInstrumentInfo> extends AbstractSecurityMetadataServiceEx<T> {
    @Nonnull
    private final InstrumentInfoFactory<T> factory;

    public SimSecurityMetadataService(
        @Nonnull InstrumentInfoFactory<T> factory,
        @Nullable PricingService pricingService,
        int initialNumberOfInstruments
    ) {
        super(pricingService, initialNumberOfInstruments);
        this.factory = factory;
    }

    @NotNull
    @Override
    protected T createInstrumentInfo(PriceInfo priceInfo, InstrumentType instrumentType) {
        // Every info object is built by the factory. For T = SimInstrumentInfo, the constructor
        // reference SimInstrumentInfo::new matches the factory's single method.
        return factory.create(priceInfo, instrumentType);
    }

    /**
     * A single-method interface, so a lambda or constructor reference can serve as the factory.
     */
    public interface InstrumentInfoFactory<T extends SimInstrumentInfo> {
        T create(@Nonnull PriceInfo priceInfo, @Nonnull InstrumentType instrumentType);
    }
}
