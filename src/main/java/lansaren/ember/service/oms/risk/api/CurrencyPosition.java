/*
 * Tracks a net position in one currency, named by the last key of the projection path, built from
 * FX orders where that currency is either the base or the term leg. The constructor encodes the
 * currency and looks up its rate once. isBuyOrder and getExpectedPositionEffect restate each
 * order's side and size in this currency, and getTradePositionEffect combines the two into a
 * signed amount that is added to the all-time and daily sizes. Market value comes only from the
 * cached currency rate, and average cost and all PnL figures are NULL.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.risk.ProjectionKey;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.Side;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.price.api.CurrencyRate;
import lansaren.ember.service.price.api.PriceInfo;
import lansaren.ember.service.valid.InvalidOrderException;

import javax.annotation.Nullable;

import static com.epam.deltix.dfp.Decimal64Utils.add;
import static com.epam.deltix.dfp.Decimal64Utils.divide;
import static com.epam.deltix.dfp.Decimal64Utils.isGreater;
import static com.epam.deltix.dfp.Decimal64Utils.isNaN;
import static com.epam.deltix.dfp.Decimal64Utils.isNull;
import static com.epam.deltix.dfp.Decimal64Utils.isPositive;
import static com.epam.deltix.dfp.Decimal64Utils.multiply;
import static com.epam.deltix.dfp.Decimal64Utils.negate;

public class CurrencyPosition extends Position {
    @Alphanumeric
    private final long          currency;

    @Nullable
    private final CurrencyRate  currencyRate;

    @Decimal
    private long                creditUsage = Decimal64Utils.ZERO;

    @Decimal
    private long                totalCreditUsage = Decimal64Utils.ZERO;

    public CurrencyPosition(ConstProjectionPath path, RiskManagerContext context, PositionListener changeListener) {
        super("Currency Limits", path, context, changeListener);

        if (path.getLastProjectionKey() != ProjectionKey.Currency)
            throw new IllegalArgumentException("Path must end with Currency: " + path);

        if (CharSequenceUtil.isEmptyOrNull(path.getLastProjectionValue()))
            throw InvalidOrderException.MISSING_ORDER_SYMBOL;

        this.currency = AlphanumericCodec.encode(path.getLastProjectionValue());

        // An encoded value of Long.MIN_VALUE is rejected with the same exception as an empty
        // currency.
        if (this.currency == Long.MIN_VALUE)
            throw InvalidOrderException.MISSING_ORDER_SYMBOL;

        // The rate is fetched once and kept; if the pricing service returns null, toMainCurrency
        // and getMarketValue yield NULL for the life of this position.
        this.currencyRate = context.getPricingService().getCurrencyRate(currency);
    }

    @Alphanumeric
    public long getCurrency() {
        return currency;
    }

    @Override
    protected PriceInfo getPriceInfo(RiskManagerContext context) {
        // No instrument price applies to a currency position; valuation goes through the currency
        // rate instead.
        return null;
    }

    @Override @Decimal
    public long getMarketValue() {
        return toMainCurrency(actualPositionSize);
    }

    @Override @Decimal
    public long getAvgCost() {
        return Decimal64Utils.NULL;
    }

    @Override @Decimal
    public long getRealizedPnL() {
        return Decimal64Utils.NULL;
    }

    @Override @Decimal
    public long getUnrealizedPnL() {
        return Decimal64Utils.NULL;
    }

    @Override
    protected boolean isBuyOrder(RiskOrder order) {
        assert order.getInstrument() != null;

        // When this currency is the instrument's term currency, the order's side is reversed, so a
        // buy on the instrument counts as a sell of this currency.
        boolean buyOrder = order.getSide() == Side.BUY;

        // Compute order side in this counter currency
        if (this.currency == order.getInstrument().getTermCurrency())
            buyOrder = !buyOrder;

        return buyOrder;
    }

    @Override @Decimal
    protected long getExpectedPositionEffect(RiskOrder order, @Decimal long size, @Decimal long price) {
        assert order.getInstrument() != null;
        assert isSupported(order) : "Unexpected order type or currency";
        assert isGreater(size, Decimal64Utils.ZERO);

        // Sizes in another currency are converted with the price: for EUR/USD at 1.1, a 100 EUR
        // order seen by a USD position multiplies to 110 USD, and a 110 USD order seen by an EUR
        // position divides to 100 EUR. Sizes already in this currency pass through unchanged.
        if (order.getCurrency() != this.currency) {
            // With no price given, the instrument's market price for the opposite side is used; if
            // the resulting price is not positive, NULL is returned instead of a converted size.
            if (isNaN(price))
                price = order.getInstrument().getMarketPrice(!isBuyOrder(order));

            if (!isPositive(price))
                return Decimal64Utils.NULL;

            boolean isOrderInContraCurrency = order.getInstrument().getTermCurrency() == order.getCurrency();
            size = isOrderInContraCurrency ? divide(size, price) : multiply(size, price);
        }

        return size;
    }

    @Override @Decimal
    protected long getTradePositionEffect(RiskOrder order, OrderTradeReportEvent event) {
        // The magnitude comes from the same conversion, fed with the trade quantity and trade
        // price; the sign is added afterwards from the side as seen in this currency.
        long positionEffect = getExpectedPositionEffect(order, event.getTradeQuantity(), getTradePrice(event));
        assert !isNull(positionEffect) : "Could not compute position effect for trade event";

        return isBuyOrder(order) ? positionEffect : negate(positionEffect);
    }

    @Override
    protected void updateAllTimePosition(OrderTradeReportEvent tradeEvent, @Decimal long positionEffect) {
        // Only the size is accumulated; no cost basis or PnL is kept for a currency.
        actualPositionSize = add(actualPositionSize, positionEffect);
    }

    @Override
    protected void updateDailyPosition(RiskOrder order, OrderTradeReportEvent tradeEvent, @Decimal long positionEffect) {
        this.actualPositionSizeDaily = add(actualPositionSizeDaily, positionEffect);
    }

    /**
     * Checked only inside assertions: the order must be FX and have this currency as its base or
     * term.
     */
    private boolean isSupported(RiskOrder order) {
        assert order.getInstrument() != null;
        return order.getInstrumentType() == InstrumentType.FX &&
                (order.getInstrument().getTermCurrency() == currency || order.getInstrument().getBaseCurrency() == currency);
    }

    @Override
    public @Decimal long toMainCurrency(@Decimal long amount) {
        if (this.currencyRate != null)
            return this.currencyRate.toMainCurrency(amount);

        return Decimal64Utils.NULL;
    }
}
