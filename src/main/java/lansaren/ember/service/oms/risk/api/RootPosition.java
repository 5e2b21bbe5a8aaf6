/*
 * Tracks the position of one root symbol, counting futures of that root and the legs of synthetic
 * instruments built from them. The constructor requires a path ending in a RootSymbol key and a
 * non-null smp inherited from the parent class. For synthetic orders, direction and expected size
 * come from the summed ratios of the legs that belong to this root. Trade reports count only fills
 * on such a leg. Price info, main-currency conversion and market value produce no value.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.ember.message.risk.ProjectionKey;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.Side;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.valid.InvalidOrderException;
import lansaren.util.collections.generated.ObjectList;

public class RootPosition extends MultipliedPosition {

    public RootPosition(ConstProjectionPath path, RiskManagerContext context, PositionListener changeListener) {
        super("Root Limits", path, context, changeListener);

        if (path.getLastProjectionKey() != ProjectionKey.RootSymbol)
            throw new IllegalArgumentException("Path must end with Symbol: " + path);

        if (smp == null)
            throw new IllegalArgumentException("Security Metadata Provider must be initialized");
    }

    @Override
    protected PriceInfo getPriceInfo(RiskManagerContext context) {
        return null;
    }

    @Override
    public boolean isBuyOrder(RiskOrder order) {
        boolean buyOrder = order.getSide() == Side.BUY;
        // The net ratio of the root legs decides the direction. For root legs of +1 and -2 the sum
        // is -1, so a BUY counts as a sell. getTotalRatio throws InvalidOrderException when no leg
        // belongs to this root.
        if (order.getInstrumentType() == InstrumentType.SYNTHETIC && getTotalRatio(order.getInstrument()) < 0) {
            buyOrder = !buyOrder;
        }
        return buyOrder;
    }

    @Override
    @Decimal
    protected long getExpectedPositionEffect(RiskOrder order, @Decimal long size, @Decimal long price) {
        // A synthetic is scaled by the absolute net ratio unless its symbol is itself this
        // position's symbol. A size of 10 with a net ratio of -2 becomes 20.
        if (order.getInstrumentType() == InstrumentType.SYNTHETIC && !isSymbolPosition(order.getSymbol())) {
            final double ratio = Math.abs(getTotalRatio(order.getInstrument()));
            size = Decimal64Utils.multiply(size, Decimal64Utils.fromDouble(ratio));
        }
        return size;
    }

    @Override
    @Decimal
    protected long getTradePositionEffect(RiskOrder order, OrderTradeReportEvent event) {
        // For a synthetic order the fill's own symbol is looked up. The fill counts zero unless
        // that symbol is a known future whose root is this position's symbol.
        if (order.getInstrumentType() == InstrumentType.SYNTHETIC) {
            final ExtendedInstrumentInfo legInstrument = smp.get(event.getSymbol());
            if (legInstrument == null ||
                legInstrument.getInstrumentType() != InstrumentType.FUTURE ||
                !isSymbolPosition(legInstrument.getRootSymbol())) {
                return Decimal64Utils.ZERO;
            }
        }
        // The event side wins, and the order side is used only when the event has none. Sells are
        // negated, so a sell of 3 gives -3.
        final Side side = event.hasSide() ? event.getSide() : order.getSide();
        return side == Side.BUY ? event.getTradeQuantity() :
               Decimal64Utils.negate(event.getTradeQuantity());
    }

    /**
     * Adds up only legs that are known futures of this root and skips the rest. Legs of +1 on this
     * root and +1 on another root sum to 1.
     */
    private double getTotalRatio(ExtendedInstrumentInfo instrument) {
        assert instrument != null;
        assert instrument.getInstrumentType() == InstrumentType.SYNTHETIC;
        assert instrument.getLegs() != null;
        double ratio = 0;
        boolean rootLegFound = false;
        final ObjectList<SyntheticLeg> legs = instrument.getLegs();

        for (int i = 0, cnt = legs.size(); i < cnt; i++) {
            final SyntheticLeg leg = legs.get(i);
            final ExtendedInstrumentInfo legInstrument = smp.get(leg.getSymbol());
            if (legInstrument != null &&
                legInstrument.getInstrumentType() == InstrumentType.FUTURE &&
                isSymbolPosition(legInstrument.getRootSymbol())) {
                ratio += leg.getRatio();
                rootLegFound = true;
            }
        }
        // A sum of zero can come from legs that cancel out, so the case with no root leg at all is
        // reported separately as an invalid order.
        if (!rootLegFound)
            throw new InvalidOrderException("Synthetic instrument " + instrument.getSymbol() +
                    " has no legs with root symbol " + getPositionSymbol());
        return ratio;
    }

    @Override
    protected long toMainCurrency(long amount) {
        return Decimal64Utils.NULL;
    }

    @Override
    public @Decimal long getMarketValue() {
        return Decimal64Utils.NULL;
    }
}
