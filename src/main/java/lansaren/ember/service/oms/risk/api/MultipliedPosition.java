/*
 * Position base that scales every market value and PnL figure, all-time and daily, by the
 * instrument's contract multiplier, while sizes stay in contract units. The multiplier is read
 * once in the constructor from security metadata, using the symbol that the parent constructor has
 * already set up.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.op.SecurityMetadataProvider;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.epam.deltix.dfp.Decimal64Utils.multiply;

abstract class MultipliedPosition extends Position {
    @Decimal
    private final long  multiplier;

    protected MultipliedPosition(@Nonnull String id, @Nonnull ConstProjectionPath path, RiskManagerContext context, @Nullable PositionListener changeListener) {
        super(id, path, context, changeListener);
        this.multiplier = getContractMultiplier(context, getPositionSymbol());
    }

    @Decimal
    private static long getContractMultiplier(RiskManagerContext context, CharSequence symbol) {
        SecurityMetadataProvider<? extends ExtendedInstrumentInfo> smp = context.getSecurityMetadataProvider();

        if (smp != null) {
            ExtendedInstrumentInfo instrument = smp.get(symbol);

            if (instrument != null) {
                long result = instrument.getMultiplier();

                if (!Decimal64Utils.isNull(result))
                    return result;
            }
        }

        return Decimal64Utils.ONE;
    }

    @Override @Decimal
    public long getMarketValue() {
        // Example: a parent market value of 2000 with a multiplier of 50 is reported as 100000.
        return multiply(super.getMarketValue(), multiplier);
    }

    @Override
    public long getRealizedPnL() {
        return multiply(super.getRealizedPnL(), multiplier);
    }

    @Override
    public long getUnrealizedPnL() {
        return multiply(super.getUnrealizedPnL(), multiplier);
    }

    @Override
    public long getDailyMarketValue() {
        return multiply(super.getDailyMarketValue(), multiplier);
    }

    @Override
    public long getDailyRealizedPnL() {
        return multiply(super.getDailyRealizedPnL(), multiplier);
    }

    @Override
    public long getDailyUnrealizedPnL() {
        return multiply(super.getDailyUnrealizedPnL(), multiplier);
    }
}
