/*
 * Checks the prices that PriceInfo derives and the currency rate classes. A PriceInfo built from
 * three fixed values shows the best available price for a side falling back to the last trade and
 * then to the opposite quote, and the midpoint needing both sides. FixedPriceInfo gives one price
 * everywhere. NoPricingService must return one empty info per symbol, the same one to two threads
 * racing over the same symbols, and the NULL rate for any currency. FixedCurrencyRate is checked
 * in both directions, plain and inverted.
 */
package lansaren.ember.service.price.api;

import com.epam.deltix.dfp.Decimal64Utils;
import org.junit.Test;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static com.epam.deltix.dfp.Decimal64Utils.NULL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PricesTest {
    private static long d(String value) {
        return Decimal64Utils.parse(value);
    }

    /**
     * Only the four getters are supplied, so every derived price comes from PriceInfo's default
     * methods.
     */
    private static PriceInfo quotes(long bid, long offer, long trade) {
        return new PriceInfo() {
            public String getSymbol() { return "AAPL"; }
            public long getLastTradePrice() { return trade; }
            public long getLastBestOfferPrice() { return offer; }
            public long getLastBestBidPrice() { return bid; }
        };
    }

    @Test
    public void fixedPriceInfoQuotesOnePriceOnEverySide() {
        FixedPriceInfo info = new FixedPriceInfo("AAPL", d("105"));
        assertEquals("AAPL", info.getSymbol());
        assertEquals(d("105"), info.getPrice(true));
        assertEquals(d("105"), info.getBestAvailableMarketPrice(false));
        assertEquals(d("105"), info.getMidpointPrice());
        assertFalse(info.isEmpty());
        assertTrue(new FixedPriceInfo("AAPL", NULL).isEmpty());
    }

    @Test
    public void bestAvailablePriceFallsBackToTradeThenOppositeSide() {
        // For true the bid 9 comes first, then the trade 10, then the offer 11; for false with
        // only a bid the answer is that bid, 9.
        assertEquals(d("9"), quotes(d("9"), d("11"), d("10")).getBestAvailableMarketPrice(true));
        assertEquals(d("10"), quotes(NULL, d("11"), d("10")).getBestAvailableMarketPrice(true));
        assertEquals(d("11"), quotes(NULL, d("11"), NULL).getBestAvailableMarketPrice(true));
        assertEquals(d("9"), quotes(d("9"), NULL, NULL).getBestAvailableMarketPrice(false));
    }

    @Test
    public void midpointNeedsBothSides() {
        // (9 + 11) / 2 = 10; without an offer the midpoint is NULL even though a trade exists.
        assertEquals(d("10"), quotes(d("9"), d("11"), NULL).getMidpointPrice());
        assertEquals(NULL, quotes(d("9"), NULL, d("10")).getMidpointPrice());
        // A trade price alone is enough for the info not to be empty.
        assertFalse(quotes(NULL, NULL, d("10")).isEmpty());
    }

    @Test
    public void noPricingServiceKeepsOneEmptyInfoPerSymbolAndTheNullRate() {
        NoPricingService service = new NoPricingService();
        PriceInfo info = service.getInstrumentPrices(new StringBuilder("AAPL"));
        assertTrue(info.isEmpty());
        assertSame(info, service.getInstrumentPrices("AAPL"));
        // Any currency code gets the shared FixedCurrencyRate.NULL, whose conversion gives NaN.
        assertSame(FixedCurrencyRate.NULL, service.getCurrencyRate(123));
        assertTrue(Decimal64Utils.isNaN(service.getCurrencyRate(123).toMainCurrency(d("1"))));
    }

    @Test
    public void noPricingServiceGivesConcurrentCallersOneInfoPerSymbol() throws Exception {
        NoPricingService service = new NoPricingService();
        // Both threads meet at the barrier every 100 symbols, so they ask for the same new symbols
        // at nearly the same moment.
        CyclicBarrier start = new CyclicBarrier(2);
        Callable<PriceInfo[]> caller = () -> {
            PriceInfo[] infos = new PriceInfo[20000];
            for (int i = 0; i < infos.length; i++) {
                if (i % 100 == 0)
                    start.await();
                infos[i] = service.getInstrumentPrices("S" + i);
            }
            return infos;
        };
        ExecutorService threads = Executors.newFixedThreadPool(2);
        Future<PriceInfo[]> first = threads.submit(caller);
        // The second caller runs on the pool's other thread while this thread waits for its
        // result.
        PriceInfo[] second = threads.submit(caller).get();
        threads.shutdown();
        assertArrayEquals(first.get(), second);
    }

    @Test
    public void currencyRatesConvertBothWays() {
        // 1.25 × 100 = 125 into the main currency and 125 / 1.25 = 100 back.
        assertEquals("125", Decimal64Utils.toString(new FixedCurrencyRate("1.25").toMainCurrency(d("100"))));
        assertEquals("100", Decimal64Utils.toString(new FixedCurrencyRate("1.25").fromMainCurrency(d("125"))));
        // With the inverted flag the rate divides instead: 100 / 1.25 = 80, and 80 × 1.25 = 100
        // back; the double and String constructors give the same result.
        assertEquals("80", Decimal64Utils.toString(new FixedCurrencyRate("1.25", true).toMainCurrency(d("100"))));
        assertEquals("100", Decimal64Utils.toString(new FixedCurrencyRate(1.25, true).fromMainCurrency(d("80"))));
        // MainCurrencyRate leaves amounts unchanged both ways.
        assertEquals(d("7"), new MainCurrencyRate().toMainCurrency(d("7")));
        assertEquals(d("7"), new MainCurrencyRate().fromMainCurrency(d("7")));
    }
}
