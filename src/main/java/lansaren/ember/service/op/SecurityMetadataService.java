/*
 * Keeps per-symbol FullInstrumentInfo records through its base class and exposes the instrument
 * update stored for a symbol. Prices here come from a fixed price info whose prices are all
 * Decimal64 NULL.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.InstrumentUpdate;
import lansaren.ember.service.data.FullInstrumentInfo;
import lansaren.ember.service.price.api.FixedPriceInfo;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.price.api.PricingService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

@Deprecated
@NotThreadSafe
public class SecurityMetadataService extends AbstractSecurityMetadataServiceEx<FullInstrumentInfo> {

    public SecurityMetadataService(@Nullable PricingService pricingService, int initialNumberOfInstruments) {
        super(pricingService, initialNumberOfInstruments);
    }    

    @Nonnull
    @Override
    protected FullInstrumentInfo createInstrumentInfo(@Nonnull PriceInfo priceInfo, @Nonnull InstrumentType instrumentType) {
        return new FullInstrumentInfo(priceInfo, instrumentType);
    }

    @Nonnull
    @Override
    protected PriceInfo getInstrumentPrices(final CharSequence symbol) {
        return new FixedPriceInfo(symbol, Decimal64Utils.NULL);
    }

    @Nullable
    public InstrumentUpdate getSMD(CharSequence symbol) {
        // A null from get yields null here, so callers must handle a symbol that has no record.
        FullInstrumentInfo instrument = get(symbol);
        return instrument != null ? instrument.getInstrument() : null;
    }
}
