package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.op.SecurityMetadataProvider;
import lansaren.ember.service.price.api.PriceInfo;

import java.util.IdentityHashMap;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import static com.epam.deltix.dfp.Decimal64Utils.NULL;
import static com.epam.deltix.dfp.Decimal64Utils.ZERO;
import static com.epam.deltix.dfp.Decimal64Utils.abs;
import static com.epam.deltix.dfp.Decimal64Utils.add;
import static com.epam.deltix.dfp.Decimal64Utils.divide;
import static com.epam.deltix.dfp.Decimal64Utils.isGreaterOrEqual;
import static com.epam.deltix.dfp.Decimal64Utils.isNaN;
import static com.epam.deltix.dfp.Decimal64Utils.isNegative;
import static com.epam.deltix.dfp.Decimal64Utils.isNull;
import static com.epam.deltix.dfp.Decimal64Utils.isPositive;
import static com.epam.deltix.dfp.Decimal64Utils.isZero;
import static com.epam.deltix.dfp.Decimal64Utils.multiply;
import static com.epam.deltix.dfp.Decimal64Utils.negate;
import static com.epam.deltix.dfp.Decimal64Utils.subtract;

/**
 * Position at the end of a projection path: open buy and sell sizes of live orders, the position
 * moved by trade reports, its average cost, realized and unrealized PnL and market value, all-time
 * and daily. Subclasses say how an order affects the position and how it is priced.
 */
public abstract class Position extends AbstractRiskRule implements PositionView {

    private final ConstProjectionPath                               path;
    private final CharSequence                                      positionSymbol;
    @Nullable
    private final PositionListener                                  changeListener;

    /** May be null */
    protected final SecurityMetadataProvider<? extends ExtendedInstrumentInfo> smp;
    /** May be null: no prices */
    protected final PriceInfo                                       priceInfo;

    @Decimal
    protected long                                                  actualPositionSize = ZERO;
    @Decimal
    protected long                                                  actualPositionSizeDaily = ZERO;

    @Decimal
    private long                                                    avgCost = ZERO;
    @Decimal
    private long                                                    realizedPnL = ZERO;
    @Decimal
    private long                                                    avgCostDaily = ZERO;
    @Decimal
    private long                                                    realizedPnLDaily = ZERO;
    @Decimal
    private long                                                    openBuySize = ZERO;
    @Decimal
    private long                                                    openSellSize = ZERO;

    /** What each live order adds to the open sizes */
    private final IdentityHashMap<RiskOrder, OpenOrder>             openOrders = new IdentityHashMap<>();

    protected Position(String id, ConstProjectionPath path, RiskManagerContext context, @Nullable PositionListener changeListener) {
        super(id);

        this.path = path;
        this.positionSymbol = path.getLastProjectionValue();
        this.changeListener = changeListener;
        this.smp = context.getSecurityMetadataProvider();
        this.priceInfo = getPriceInfo(context);
    }

    @Override
    public ConstProjectionPath getProjectionPath() {
        return path;
    }

    public CharSequence getPositionSymbol() {
        return positionSymbol;
    }

    public boolean isSymbolPosition(CharSequence symbol) {
        return CharSequenceUtil.equals(positionSymbol, symbol);
    }

    //
    //  Template methods
    //

    /** Prices of this position, or null when it has none */
    protected abstract PriceInfo getPriceInfo(RiskManagerContext context);

    /** Whether the order adds to this position (open buy) rather than takes from it (open sell) */
    protected abstract boolean isBuyOrder(RiskOrder order);

    /**
     * Unsigned size of this position moved by the given order size at the given price (NaN: no
     * limit price); NULL when it cannot be told.
     */
    @Decimal
    protected abstract long getExpectedPositionEffect(RiskOrder order, @Decimal long size, @Decimal long price);

    /** Signed change of this position made by the trade */
    @Decimal
    protected abstract long getTradePositionEffect(RiskOrder order, OrderTradeReportEvent event);

    /** Amount in the main currency, NULL when it cannot be converted */
    @Decimal
    protected abstract long toMainCurrency(@Decimal long amount);

    @Decimal
    protected long getTradePrice(OrderTradeReportEvent event) {
        return event.getTradePrice();
    }

    /**
     * PnL of closing a signed position size bought or sold at the entry price: size times (exit
     * minus entry). Closing 4 long at 110 after entering at 100 gives 40.
     */
    @Decimal
    protected long getRealizedPnlEffect(@Decimal long positionSize, @Decimal long entryPrice, @Decimal long exitPrice) {
        return multiply(positionSize, subtract(exitPrice, entryPrice));
    }

    /**
     * Best available price on the side that closes the position (bid for a long one), NULL without
     * prices.
     */
    @Decimal
    protected long getMarketPrice(boolean longPosition) {
        return priceInfo != null ? priceInfo.getBestAvailableMarketPrice(longPosition) : NULL;
    }

    protected void updateAllTimePosition(OrderTradeReportEvent event, @Decimal long positionEffect) {
        final long price = getTradePrice(event);

        realizedPnL = add(realizedPnL, getClosedPnl(actualPositionSize, positionEffect, avgCost, price));
        avgCost = getNewAvgCost(actualPositionSize, positionEffect, avgCost, price);
        actualPositionSize = add(actualPositionSize, positionEffect);
    }

    protected void updateDailyPosition(RiskOrder order, OrderTradeReportEvent event, @Decimal long positionEffect) {
        final long price = getTradePrice(event);

        realizedPnLDaily = add(realizedPnLDaily, getClosedPnl(actualPositionSizeDaily, positionEffect, avgCostDaily, price));
        avgCostDaily = getNewAvgCost(actualPositionSizeDaily, positionEffect, avgCostDaily, price);
        actualPositionSizeDaily = add(actualPositionSizeDaily, positionEffect);
    }

    /** PnL realized by the part of the position that the trade closes */
    @Decimal
    private long getClosedPnl(@Decimal long position, @Decimal long positionEffect, @Decimal long avgCost, @Decimal long price) {
        if (isSameSide(position, positionEffect))
            return ZERO;

        // Signed size closed: the whole position when the trade reaches or crosses zero.
        final long closedSize = isGreaterOrEqual(abs(positionEffect), abs(position)) ? position : negate(positionEffect);
        return getRealizedPnlEffect(closedSize, avgCost, price);
    }

    /**
     * Adding to a position averages the trade price in; closing part keeps the cost; crossing zero
     * opens the rest at the trade price. A flat position costs zero.
     */
    @Decimal
    private static long getNewAvgCost(@Decimal long position, @Decimal long positionEffect, @Decimal long avgCost, @Decimal long price) {
        final long newPosition = add(position, positionEffect);

        if (isZero(newPosition))
            return ZERO;

        if (isSameSide(position, positionEffect))
            return divide(add(multiply(position, avgCost), multiply(positionEffect, price)), newPosition);

        return isSameSide(newPosition, position) ? avgCost : price;
    }

    /** True when a trade of this effect opens or adds to the position (a flat one included) */
    private static boolean isSameSide(@Decimal long position, @Decimal long positionEffect) {
        return isZero(position) || isPositive(position) == isPositive(positionEffect) && !isZero(positionEffect);
    }

    //
    //  Risk rule callbacks
    //

    @Override
    public void onNewOrderRequest(RiskOrder order, OrderNewRequest request, RiskObserver observer) {
        final OpenOrder openOrder = new OpenOrder(isBuyOrder(order), request.getQuantity());
        updateOpenOrder(order, openOrder, request.getQuantity(), request.hasLimitPrice() ? request.getLimitPrice() : Decimal64Utils.NaN);

        if (isPositive(openOrder.remaining))
            openOrders.put(order, openOrder);

        onPositionChanged();
    }

    /**
     * Trade reports move the position and take the fill off the open size; cancels and rejects
     * take what remains off; an accepted replace counts the new remaining quantity and price.
     */
    @Override
    public void onOrderEvent(RiskOrder order, OrderEvent event, OrderState previousState, RiskObserver observer) {
        final OpenOrder openOrder = openOrders.get(order);

        if (event instanceof OrderTradeReportEvent) {
            final OrderTradeReportEvent trade = (OrderTradeReportEvent) event;

            if (openOrder != null)
                updateOpenOrder(order, openOrder, subtract(openOrder.remaining, trade.getTradeQuantity()), openOrder.price);

            final long positionEffect = getTradePositionEffect(order, trade);
            updateAllTimePosition(trade, positionEffect);
            updateDailyPosition(order, trade, positionEffect);
        }
        else if (openOrder == null) {
            return;
        }
        else if (event instanceof OrderCancelEvent || event instanceof OrderRejectEvent) {
            updateOpenOrder(order, openOrder, ZERO, openOrder.price);
        }
        else if (event instanceof OrderReplaceEvent) {
            // The executed part stays executed: 10 with 4 filled, replaced to 8, leaves 4 open.
            final long executed = subtract(openOrder.quantity, openOrder.remaining);
            final long limitPrice = isNull(event.getLimitPrice()) ? Decimal64Utils.NaN : event.getLimitPrice();

            openOrder.quantity = event.getQuantity();
            updateOpenOrder(order, openOrder, subtract(event.getQuantity(), executed), limitPrice);
        }
        else {
            return;
        }

        if (openOrder != null && !isPositive(openOrder.remaining))
            openOrders.remove(order);

        onPositionChanged();
    }

    /** Counts the order's remaining quantity at the given price in place of what it counted so far */
    private void updateOpenOrder(RiskOrder order, OpenOrder openOrder, @Decimal long remaining, @Decimal long price) {
        long effect = isPositive(remaining) ? getExpectedPositionEffect(order, remaining, price) : ZERO;
        if (isNull(effect))
            effect = ZERO;

        final long change = subtract(effect, openOrder.effect);
        if (openOrder.buy)
            openBuySize = add(openBuySize, change);
        else
            openSellSize = add(openSellSize, change);

        openOrder.remaining = remaining;
        openOrder.price = price;
        openOrder.effect = effect;
    }

    @Override
    public <Cookie> void visit(BiConsumer<Position, Cookie> consumer, Cookie cookie) {
        consumer.accept(this, cookie);
    }

    /**
     * Shifts (relative) or sets the position, its average cost and realized PnL.
     */
    public void adjust(boolean isRelativeAdjustment, @Decimal long size, @Decimal long averageCost, @Decimal long realizedPnL) {
        if (isRelativeAdjustment) {
            this.actualPositionSize = add(actualPositionSize, size);
            this.avgCost = add(avgCost, averageCost);
            this.realizedPnL = add(this.realizedPnL, realizedPnL);
        }
        else {
            this.actualPositionSize = size;
            this.avgCost = averageCost;
            this.realizedPnL = realizedPnL;
        }

        onPositionChanged();
    }

    private void onPositionChanged() {
        if (changeListener != null)
            changeListener.onPositionChanged(this);
    }

    //
    //  Figures
    //

    @Override @Decimal
    public long getActualPositionSize() {
        return actualPositionSize;
    }

    @Override @Decimal
    public long getDailyActualPositionSize() {
        return actualPositionSizeDaily;
    }

    @Override @Decimal
    public long getOpenBuySize() {
        return openBuySize;
    }

    @Override @Decimal
    public long getOpenSellSize() {
        return openSellSize;
    }

    @Override @Decimal
    public long getLongExposure() {
        return add(actualPositionSize, openBuySize);
    }

    @Override @Decimal
    public long getShortExposure() {
        return subtract(actualPositionSize, openSellSize);
    }

    @Decimal
    public long getAvgCost() {
        return avgCost;
    }

    @Decimal
    public long getRealizedPnL() {
        return realizedPnL;
    }

    @Decimal
    public long getDailyRealizedPnL() {
        return realizedPnLDaily;
    }

    /** Position times market price, NULL without a price */
    @Decimal
    public long getMarketValue() {
        return getMarketValue(actualPositionSize);
    }

    @Decimal
    public long getDailyMarketValue() {
        return getMarketValue(actualPositionSizeDaily);
    }

    /** PnL of closing the position at the market price, NULL without a price */
    @Decimal
    public long getUnrealizedPnL() {
        return getUnrealizedPnL(actualPositionSize, avgCost);
    }

    @Decimal
    public long getDailyUnrealizedPnL() {
        return getUnrealizedPnL(actualPositionSizeDaily, avgCostDaily);
    }

    @Decimal
    private long getMarketValue(@Decimal long position) {
        final long price = getMarketPrice(!isNegative(position));
        return isNaN(price) ? NULL : multiply(position, price);
    }

    @Decimal
    private long getUnrealizedPnL(@Decimal long position, @Decimal long avgCost) {
        final long price = getMarketPrice(!isNegative(position));
        return isNaN(price) ? NULL : getRealizedPnlEffect(position, avgCost, price);
    }

    /** Open part of one live order */
    private static final class OpenOrder {
        private final boolean   buy;
        @Decimal
        private long            quantity;
        @Decimal
        private long            remaining = ZERO;
        @Decimal
        private long            price;
        @Decimal
        private long            effect = ZERO;

        private OpenOrder(boolean buy, @Decimal long quantity) {
            this.buy = buy;
            this.quantity = quantity;
        }
    }
}
