/*
 * Tracks a position in one symbol, named by the last key of the projection path. It covers direct
 * orders on that symbol, FX orders quantified in either currency, and synthetic orders that have
 * this symbol as a leg. The inverse flag is read from security metadata at construction, and the
 * contract multiplier through the parent. isBuyOrder and getExpectedPositionEffect restate each
 * order's side and size in units of this symbol, and getTradePositionEffect turns a fill into a
 * signed change. For inverse contracts, trade and market prices are inverted and realized PnL is
 * negated, so the inherited arithmetic runs on reciprocal prices.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.ember.message.risk.ProjectionKey;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.Side;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.op.SecurityMetadataProvider;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.price.api.PricingService;
import lansaren.ember.service.valid.InvalidOrderException;
import lansaren.util.collections.generated.ObjectList;

import static com.epam.deltix.dfp.Decimal64Utils.ONE;
import static com.epam.deltix.dfp.Decimal64Utils.divide;
import static com.epam.deltix.dfp.Decimal64Utils.isNaN;
import static com.epam.deltix.dfp.Decimal64Utils.isNull;
import static com.epam.deltix.dfp.Decimal64Utils.isPositive;
import static com.epam.deltix.dfp.Decimal64Utils.multiply;
import static com.epam.deltix.dfp.Decimal64Utils.negate;

public class InstrumentPosition extends MultipliedPosition {

    private final boolean isInverse;

    public InstrumentPosition(ConstProjectionPath path, RiskManagerContext context, PositionListener changeListener) {
        super("Instrument Limits", path, context, changeListener);

        if (path.getLastProjectionKey() != ProjectionKey.Symbol)
            throw new IllegalArgumentException("Path must end with Symbol: " + path);

        this.isInverse = isInverseContract(context, getPositionSymbol());
    }

    /**
     * Returns false when there is no metadata provider or the symbol is unknown, so such positions
     * are treated as ordinarily quoted.
     */
    private static boolean isInverseContract(RiskManagerContext context, CharSequence symbol) {

        SecurityMetadataProvider<? extends ExtendedInstrumentInfo> smp =
                context.getSecurityMetadataProvider();

        if (smp != null) {
            ExtendedInstrumentInfo instrument = smp.get(symbol);
            return instrument != null && instrument.isInverseQuoted();
        }

        return false;
    }

    public boolean isInverse() {
        return isInverse;
    }

    @Override
    protected PriceInfo getPriceInfo(RiskManagerContext context) {
        PricingService pricingService = context.getPricingService();
        // Returns null when no pricing service is configured.
        return pricingService != null ? pricingService.getInstrumentPrices(getPositionSymbol()) : null;
    }

    @Override
    public boolean isBuyOrder(RiskOrder order) {
        boolean buyOrder = order.getSide() == Side.BUY;

        // When an FX order's quantity is in the term currency, the side is flipped, matching
        // getExpectedPositionEffect, which restates that quantity in the base currency.
        if (order.getInstrumentType() == InstrumentType.FX) {
            // Compute order side in this counter currency
            if (order.getCurrency() == order.getInstrument().getTermCurrency())
                buyOrder = !buyOrder;
        }
        else if (order.getInstrumentType() == InstrumentType.SYNTHETIC && !isSymbolPosition(order.getSymbol())) {
            // Position symbol is leg symbol: a negative leg ratio reverses the side
            if (getLeg(order, getPositionSymbol()).getRatio() < 0)
                buyOrder = !buyOrder;
        }

        return buyOrder;
    }

    @Decimal
    private long getExpectedPrice(RiskOrder order, @Decimal long orderLimitPrice) {
        if (isSymbolPosition(order.getSymbol())) {
            return isNaN(orderLimitPrice) ?
                    order.getInstrument().getMarketPrice(!isBuyOrder(order)) :
                    orderLimitPrice;
        }
        else {
            return priceInfo != null ? priceInfo.getBestAvailableMarketPrice(!isBuyOrder(order)) : Decimal64Utils.NULL;
        }
    }

    @Override @Decimal
    protected long getExpectedPositionEffect(RiskOrder order, @Decimal long size, @Decimal long price) {
        if (order.getInstrumentType() == InstrumentType.FX) {
            // Example: a quantity of 110 in the term currency at a price of 1.1 becomes 110 / 1.1
            // = 100 in the base currency; if no positive price can be found, the effect is NULL.
            if (order.getCurrency() == order.getInstrument().getTermCurrency()) {
                // Compute order amount in the base currency of the instrument that corresponds to
                // amount of this counter currency
                price = getExpectedPrice(order, price);

                if (!isPositive(price))
                    return Decimal64Utils.NULL;

                size = divide(size, price);
            }
        }
        else if (order.getInstrumentType() == InstrumentType.SYNTHETIC && !isSymbolPosition(order.getSymbol())) {
            // Position symbol is leg symbol: scale order size by the leg ratio
            double ratio = Math.abs(getLeg(order, getPositionSymbol()).getRatio());
            // Example: 10 units of a synthetic with a leg ratio of -2 give 20 here; the negative
            // ratio shows up only in the side returned by isBuyOrder.
            size = multiply(size, Decimal64Utils.fromDouble(ratio));
        }

        return size;
    }

    @Override @Decimal
    protected long getTradePositionEffect(RiskOrder order, OrderTradeReportEvent event) {
        // This check uses the trade event's symbol, not the order's: a synthetic fill reported
        // under another symbol adds zero to this leg position.
        if (order.getInstrumentType() == InstrumentType.SYNTHETIC && !isSymbolPosition(event.getSymbol()))
            return Decimal64Utils.ZERO; // Position symbol is leg symbol: 0.0 for non-tradable legs

        // A synthetic fill on this symbol is taken as reported, signed by the event's side rather
        // than the order's.
        if (order.getInstrumentType() == InstrumentType.SYNTHETIC)
            return event.getSide() == Side.BUY ? event.getTradeQuantity() : negate(event.getTradeQuantity());

        long positionEffect = getExpectedPositionEffect(order, event.getTradeQuantity(), getTradePrice(event));
        assert !isNull(positionEffect) : "Could not compute position effect for trade event";

        return isBuyOrder(order) ? positionEffect : negate(positionEffect);
    }

    @Override @Decimal
    protected long getTradePrice(OrderTradeReportEvent event) {
        // Inverse example: a trade at 50000 is booked at 1/50000 = 0.00002.
        if (isInverse())
            return Decimal64Utils.divide(Decimal64Utils.ONE, event.getTradePrice());
        else
            return event.getTradePrice();
    }

    @Override @Decimal
    protected long getRealizedPnlEffect(@Decimal long positionSize, @Decimal long entryPrice, @Decimal long exitPrice) {
        long realizedPnlEffect = super.getRealizedPnlEffect(positionSize, entryPrice, exitPrice);

        // Negated for inverse contracts, where the entry and exit prices passed in are reciprocals
        // of the quoted prices.
        if (isInverse())
            realizedPnlEffect = negate(realizedPnlEffect);

        return realizedPnlEffect;
    }

    @Override @Decimal
    protected long getMarketPrice(boolean longPosition) {
        long price = super.getMarketPrice(longPosition);

        // Only positive prices are inverted, so NULL, NaN or zero market prices pass through
        // unchanged.
        if (isInverse() && isPositive(price))
            price = divide(ONE, price);

        return price;
    }

    private SyntheticLeg getLeg(RiskOrder order, CharSequence symbol) {
        SyntheticLeg leg = getLeg(order.getInstrument(), symbol);

        // Throws when the synthetic instrument lists no leg for this symbol, so side and size are
        // never computed without a leg ratio.
        if (leg == null)
            throw new InvalidOrderException(
                    "Synthetic instrument " + order.getSymbol() +
                            " has no leg with position symbol " + symbol);

        return leg;
    }

    private SyntheticLeg getLeg(ExtendedInstrumentInfo instrument, CharSequence symbol) {
        ObjectList<SyntheticLeg> legs = instrument.getLegs();

        // Linear scan that returns the first leg whose symbol equals the given one, or null if
        // none matches.
        for (int i = 0, cnt = legs.size(); i < cnt; i++) {
            SyntheticLeg leg = legs.get(i);

            if (CharSequenceUtil.equals(leg.getSymbol(), symbol))
                return leg;
        }

        return null;
    }

    @Override
    public @Decimal long toMainCurrency(@Decimal long amount) {
        // Values an amount at the midpoint price, or returns NULL when no price info is held.
        if (this.priceInfo != null)
            return Decimal64Utils.multiply(amount, priceInfo.getMidpointPrice());

        return Decimal64Utils.NULL;
    }
}
