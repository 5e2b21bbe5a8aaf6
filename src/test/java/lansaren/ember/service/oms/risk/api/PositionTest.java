/*
 * Checks position arithmetic in the risk API: open buy and sell sizes, exposure, average cost,
 * realized and unrealized PnL and market value. It covers instrument, currency and root positions,
 * RiskRuleGroup's position helpers, and PositionHandler's default methods. A stub pricing service
 * quotes every symbol at 105. Instruments come from a shared SecurityMetadataService fed with
 * future, currency and synthetic updates. Each order goes through submit and then fill, which call
 * the position's onNewOrderRequest and onOrderEvent in that order.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.smd.InstrumentAttribute;
import lansaren.ember.message.smd.MutableCurrencyUpdate;
import lansaren.ember.message.smd.MutableFutureUpdate;
import lansaren.ember.message.smd.MutableInstrumentAttribute;
import lansaren.ember.message.smd.MutableSyntheticUpdate;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.trade.*;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.ember.service.op.SecurityMetadataProvider;
import lansaren.ember.service.op.SecurityMetadataService;
import lansaren.ember.service.price.api.*;
import lansaren.util.collections.generated.ObjectArrayList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.*;

public class PositionTest {
    private static final ConstProjectionPath AAPL = ConstProjectionPath.valueOf("Symbol[AAPL]");

    /**
     * Every symbol is priced at 105 and no currency rate is known, so market values and unrealized
     * PnL below are worked out at 105.
     */
    private final PricingService prices = new PricingService() {
        public PriceInfo getInstrumentPrices(CharSequence symbol) { return new FixedPriceInfo(symbol, dec(105)); }
        public void forEach(Consumer<PriceInfo> visitor) { }
        public CurrencyRate getCurrencyRate(long currency) { return null; }
        public void close() { }
    };
    /**
     * The same smd both resolves order instruments in submit and backs the context below, so
     * updates sent to it reach positions built with that context.
     */
    private final SecurityMetadataService smd = new SecurityMetadataService(prices, 8);
    private final RiskManagerContext context = new DummyRiskManagerContext(prices) {
        // The raw cast, with the unchecked warning suppressed, returns smd as the provider type
        // the context method declares.
        @Override @SuppressWarnings("unchecked")
        public SecurityMetadataProvider<ExtendedInstrumentInfo> getSecurityMetadataProvider() {
            return (SecurityMetadataProvider) smd;
        }
    };

    private static long dec(double value) {
        return Decimal64Utils.fromDouble(value);
    }

    /**
     * Values are compared as doubles within 1e-9 because results such as 1/110 are not exact in
     * decimal.
     */
    private static void check(double expected, long actual) {
        assertEquals(expected, Decimal64Utils.toDouble(actual), 1e-9);
    }

    private static MutableOrderNewRequest request(String symbol, Side side, double quantity, double price) {
        MutableOrderNewRequest request = new MutableOrderNewRequest();
        request.setSymbol(symbol);
        request.setSide(side);
        request.setQuantity(dec(quantity));
        request.setLimitPrice(dec(price));
        return request;
    }

    /**
     * The order gets its instrument from smd by symbol before the position sees the request; the
     * observer is null.
     */
    private RiskOrder submit(Position position, MutableOrderNewRequest request) {
        RiskOrder order = new RiskOrder();
        order.copyFrom(request);
        order.setInstrument(smd.get(request.getSymbol()));
        position.onNewOrderRequest(order, request, null);
        return order;
    }

    /**
     * The trade report carries only symbol, side, quantity and price, and the order's previous
     * state is given as OPEN.
     */
    private static void fill(Position position, RiskOrder order, String symbol, Side side, double quantity, double price) {
        MutableOrderTradeReportEvent event = new MutableOrderTradeReportEvent();
        event.setSymbol(symbol);
        event.setSide(side);
        event.setTradeQuantity(dec(quantity));
        event.setTradePrice(dec(price));
        position.onOrderEvent(order, event, OrderState.OPEN, null);
    }

    /** Buy 10 at 100 then sell 4 at 110, both filled */
    private void trade(Position position) {
        RiskOrder buy = submit(position, request("AAPL", Side.BUY, 10, 100));
        check(10, position.getOpenBuySize());
        fill(position, buy, "AAPL", Side.BUY, 10, 100);
        RiskOrder sell = submit(position, request("AAPL", Side.SELL, 4, 110));
        // Once the buy fills its open size drops to 0, and the new sell of 4 is counted as open
        // sell size.
        check(0, position.getOpenBuySize());
        check(4, position.getOpenSellSize());
        check(6, position.getShortExposure());
        fill(position, sell, "AAPL", Side.SELL, 4, 110);
        check(0, position.getOpenSellSize());
        // Long 10 minus the 4 sold leaves 6.
        check(6, position.getActualPositionSize());
    }

    @Test
    public void instrumentPositionCostPnlAndValue() {
        List<Position> changes = new ArrayList<>();
        InstrumentPosition position = new InstrumentPosition(AAPL, new DummyRiskManagerContext(prices), changes::add);
        trade(position);

        // Average cost stays 100 because the sell only reduces the long. Realized is 4 * (110 -
        // 100) = 40, market value 6 * 105 = 630, and unrealized 6 * (105 - 100) = 30. The daily
        // figures equal the totals here.
        check(100, position.getAvgCost());
        check(40, position.getRealizedPnL());
        check(630, position.getMarketValue());
        check(30, position.getUnrealizedPnL());
        check(6, position.getDailyActualPositionSize());
        check(40, position.getDailyRealizedPnL());
        check(630, position.getDailyMarketValue());
        check(30, position.getDailyUnrealizedPnL());
        // The listener got four changes over the four calls (two submits, two fills), and the
        // first is the position itself.
        assertEquals(4, changes.size());
        assertSame(position, changes.get(0));
    }

    @Test
    public void crossingZeroOpensRestAtTradePrice() {
        // The change listener may be null.
        InstrumentPosition position = new InstrumentPosition(AAPL, new DummyRiskManagerContext(prices), null);
        fill(position, submit(position, request("AAPL", Side.BUY, 10, 100)), "AAPL", Side.BUY, 10, 100);
        // Selling 15 against long 10 closes 10 for 10 * (120 - 100) = 200 realized and opens short
        // 5 at 120. So avg cost is 120, unrealized is -5 * (105 - 120) = 75 and market value is -5
        // * 105 = -525.
        fill(position, submit(position, request("AAPL", Side.SELL, 15, 120)), "AAPL", Side.SELL, 15, 120);

        check(-5, position.getActualPositionSize());
        check(200, position.getRealizedPnL());
        check(120, position.getAvgCost());
        check(75, position.getUnrealizedPnL());
        check(-525, position.getMarketValue());
    }

    @Test
    public void openSizesFollowRemainingQuantity() {
        InstrumentPosition position = new InstrumentPosition(AAPL, new DummyRiskManagerContext(prices), null);
        RiskOrder order = submit(position, request("AAPL", Side.BUY, 10, 100));
        // After 4 of 10 fill, 6 stay open, and long exposure counts filled plus open: 4 + 6 = 10.
        fill(position, order, "AAPL", Side.BUY, 4, 100);
        check(6, position.getOpenBuySize());
        check(10, position.getLongExposure());

        // The replace cuts the order to 8 with 4 already filled, so 8 - 4 = 4 stays open.
        MutableOrderReplaceEvent replace = new MutableOrderReplaceEvent();
        replace.setQuantity(dec(8));
        replace.setLimitPrice(dec(101));
        position.onOrderEvent(order, replace, OrderState.PARTIALLY_FILLED, null);
        check(4, position.getOpenBuySize());

        // A cancel clears the remaining open size, and a reject of the new sell of 3 leaves no
        // open sell size.
        position.onOrderEvent(order, new MutableOrderCancelEvent(), OrderState.PARTIALLY_FILLED, null);
        check(0, position.getOpenBuySize());

        position.onOrderEvent(submit(position, request("AAPL", Side.SELL, 3, 100)), new MutableOrderRejectEvent(), OrderState.UNACKNOWLEDGED, null);
        check(0, position.getOpenSellSize());
    }

    @Test
    public void multiplierAndInverseQuote() {
        // With multiplier 50, cost stays at the price 100 while money amounts scale: realized 40 *
        // 50 = 2000, market value 630 * 50 = 31500, unrealized 30 * 50 = 1500.
        MutableFutureUpdate future = new MutableFutureUpdate();
        future.setSymbol("AAPL");
        future.setMultiplier(dec(50));
        smd.onFutureUpdate(future);
        InstrumentPosition position = new InstrumentPosition(AAPL, context, null);
        trade(position);
        check(100, position.getAvgCost());
        check(2000, position.getRealizedPnL());
        check(31500, position.getMarketValue());
        check(1500, position.getUnrealizedPnL());

        // With the multiplier cleared and inverseQuoted set, prices count as reciprocals, as the
        // expected values show: cost 1/100, realized 4 * (1/100 - 1/110), market value 6/105,
        // unrealized 6 * (1/100 - 1/105).
        ObjectArrayList<InstrumentAttribute> attributes = new ObjectArrayList<>();
        attributes.add(new MutableInstrumentAttribute("inverseQuoted", "true"));
        future.setMultiplier(Decimal64Utils.NULL);
        future.setAttributes(attributes);
        smd.onFutureUpdate(future);
        // A fresh position keeps the first round of trades from carrying over.
        position = new InstrumentPosition(AAPL, context, null);
        trade(position);
        check(1 / 100.0, position.getAvgCost());
        check(4 * (1 / 100.0 - 1 / 110.0), position.getRealizedPnL());
        check(6 / 105.0, position.getMarketValue());
        check(6 * (1 / 100.0 - 1 / 105.0), position.getUnrealizedPnL());
    }

    @Test
    public void currencyPositionOfTermCurrency() {
        // EURUSD is quoted in USD with EUR as the base currency, and the position tracks USD.
        MutableCurrencyUpdate eurUsd = new MutableCurrencyUpdate();
        eurUsd.setSymbol("EURUSD");
        eurUsd.setCurrency(AlphanumericCodec.encode("USD"));
        eurUsd.setBaseCurrency(AlphanumericCodec.encode("EUR"));
        smd.onCurrencyUpdate(eurUsd);
        CurrencyPosition usd = new CurrencyPosition(ConstProjectionPath.valueOf("Currency[USD]"), context, null);

        // Buying 1,000,000 at 1.10 pays 1,100,000 of the term currency. So USD first shows that as
        // open sell size, then, once filled, as a short actual position with nothing left open.
        MutableOrderNewRequest request = request("EURUSD", Side.BUY, 1_000_000, 1.10);
        request.setCurrency(AlphanumericCodec.encode("EUR"));
        RiskOrder order = submit(usd, request);
        check(1_100_000, usd.getOpenSellSize());
        fill(usd, order, "EURUSD", Side.BUY, 1_000_000, 1.10);

        check(-1_100_000, usd.getActualPositionSize());
        check(-1_100_000, usd.getDailyActualPositionSize());
        check(0, usd.getOpenSellSize());
    }

    @Test
    public void rootPositionCountsNetRatioOfItsFutures() {
        // ESH5 and ESM5 get root ES and NQH5 gets root NQ, from the first two letters of each
        // symbol.
        for (String symbol : new String[] {"ESH5", "ESM5", "NQH5"}) {
            MutableFutureUpdate future = new MutableFutureUpdate();
            future.setSymbol(symbol);
            future.setRootSymbol(symbol.substring(0, 2));
            smd.onFutureUpdate(future);
        }
        // The spread's legs have ratios 1, -2 and 1 on ESH5, ESM5 and NQH5.
        MutableSyntheticUpdate spread = new MutableSyntheticUpdate();
        spread.setSymbol("SPREAD");
        ObjectArrayList<SyntheticLeg> legs = new ObjectArrayList<>();
        legs.add(new SyntheticLeg("ESH5", 1));
        legs.add(new SyntheticLeg("ESM5", -2));
        legs.add(new SyntheticLeg("NQH5", 1));
        spread.setLegs(legs);
        smd.onSyntheticUpdate(spread);

        RootPosition es = new RootPosition(ConstProjectionPath.valueOf("RootSymbol[ES]"), context, null);
        RiskOrder order = submit(es, request("SPREAD", Side.BUY, 10, 1));
        check(10, es.getOpenSellSize()); // net ratio 1 - 2 = -1
        // Fills come per leg. The NQH5 fill does not count toward the ES root, so the ES position
        // is +10 - 20 = -10.
        fill(es, order, "ESH5", Side.BUY, 10, 100);
        fill(es, order, "NQH5", Side.BUY, 10, 100);
        fill(es, order, "ESM5", Side.SELL, 20, 100);
        check(-10, es.getActualPositionSize());
    }

    @Test
    public void groupAdjustsAndViewsItsPosition() {
        InstrumentPosition position = new InstrumentPosition(AAPL, new DummyRiskManagerContext(prices), null);
        // The outer group holds an empty nested group and the position, and the helpers must find
        // the position through it.
        RiskRuleGroup group = new RiskRuleGroup("group", AAPL, new RiskRuleGroup("empty", AAPL), position);

        // The expected results fit the flag meaning "add to current": size 5 + 3 = 8, cost 100 + 2
        // = 102, realized 7 + 1 = 8; with the flag false the values are set as given.
        assertTrue(group.adjustPosition(false, dec(5), dec(100), dec(7)));
        assertTrue(group.adjustPosition(true, dec(3), dec(2), dec(1)));
        assertSame(position, group.getPositionView());
        check(8, group.getPositionView().getActualPositionSize());
        check(102, position.getAvgCost());
        check(8, position.getRealizedPnL());

        List<Position> visited = new ArrayList<>();
        // visit passes each position found along with the given list; only the one position is
        // visited, and the empty nested group adds none.
        group.visit((p, list) -> list.add(p), visited);
        assertEquals(List.of(position), visited);

        RiskRuleGroup empty = new RiskRuleGroup("empty", AAPL);
        // A group without a position reports false from adjustPosition and a null view.
        assertFalse(empty.adjustPosition(false, dec(5), dec(100), dec(0)));
        assertNull(empty.getPositionView());
    }

    @Test
    public void positionHandlerDefaults() {
        // The lambda supplies only the abstract method, so the two calls below run the interface
        // defaults: a sell of 4 gives a position effect of -4, and the price is the trade price
        // 110.
        PositionHandler handler = (order, size, price) -> size;
        RiskOrder sell = new RiskOrder();
        sell.copyFrom(request("AAPL", Side.SELL, 4, 110));
        MutableOrderTradeReportEvent event = new MutableOrderTradeReportEvent();
        event.setTradeQuantity(dec(4));
        event.setTradePrice(dec(110));

        check(-4, handler.getTradePositionEffect(sell, event));
        check(110, handler.getTradePositionPrice(sell, event));
    }
}
