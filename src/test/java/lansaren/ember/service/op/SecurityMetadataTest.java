/*
 * Feeds instrument updates to three security metadata services and reads back the per-symbol info
 * they build. The full service is checked for FX, future and synthetic info, for lookup by String
 * or StringBuilder, for the stored copy of the last update, for null on unknown symbols and for
 * iteration over all symbols. The sim service is checked for legs taken from synthetic updates and
 * kept when a later update has none. The simple service is checked for prices taken from its
 * pricing service. The helpers fill mutable update messages, which the tests pass to each
 * service's on...Update methods.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.MutableCurrencyUpdate;
import lansaren.ember.message.smd.MutableFutureUpdate;
import lansaren.ember.message.smd.MutableInstrumentAttribute;
import lansaren.ember.message.smd.MutableSyntheticUpdate;
import lansaren.ember.message.smd.SyntheticLeg;
import lansaren.ember.message.smd.SyntheticUpdate;
import lansaren.ember.service.data.FullInstrumentInfo;
import lansaren.ember.service.data.SimInstrumentInfo;
import lansaren.ember.service.data.SimSecurityMetadataService;
import lansaren.ember.service.data.SimpleInstrumentInfo;
import lansaren.ember.service.price.api.NoPricingService;
import lansaren.util.collections.generated.ObjectArrayList;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@SuppressWarnings("deprecation")
public class SecurityMetadataTest {
    /**
     * Packs a short code such as USD or CME into the long form the updates use for currencies and
     * the info uses for exchange and broker ids.
     */
    private static long code(String text) {
        return AlphanumericCodec.encode(text);
    }

    /**
     * A USD future on CME through BROKER with multiplier 50 and root ES; inverseQuoted travels as
     * a text attribute so a test can vary its spelling.
     */
    private static MutableFutureUpdate future(String symbol, String inverseQuoted) {
        MutableFutureUpdate update = new MutableFutureUpdate();
        update.setSymbol(symbol);
        update.setCurrency(code("USD"));
        update.setExchange("CME");
        update.setBroker("BROKER");
        update.setMultiplier(Decimal64Utils.fromLong(50));
        update.setRootSymbol("ES");
        ObjectArrayList<lansaren.ember.message.smd.InstrumentAttribute> attributes = new ObjectArrayList<>();
        attributes.add(new MutableInstrumentAttribute("inverseQuoted", inverseQuoted));
        update.setAttributes(attributes);
        return update;
    }

    /**
     * A two-leg spread: ESH7 with ratio 1 and ESM7 with ratio -1.
     */
    private static MutableSyntheticUpdate synthetic() {
        MutableSyntheticUpdate update = new MutableSyntheticUpdate();
        update.setSymbol("ESH7-ESM7");
        ObjectArrayList<SyntheticLeg> legs = new ObjectArrayList<>();
        legs.add(new SyntheticLeg("ESH7", 1));
        legs.add(new SyntheticLeg("ESM7", -1));
        update.setLegs(legs);
        return update;
    }

    @Test
    public void buildsPerSymbolInfoFromInstrumentUpdates() {
        SecurityMetadataService service = new SecurityMetadataService(null, 4);
        MutableCurrencyUpdate currency = new MutableCurrencyUpdate();
        currency.setSymbol("BTCUSD");
        currency.setCurrency(code("USD"));
        currency.setBaseCurrency(code("XBT"));
        service.onCurrencyUpdate(currency);
        service.onFutureUpdate(future("ESH7", "true"));
        MutableSyntheticUpdate syntheticUpdate = synthetic();
        service.onSyntheticUpdate(syntheticUpdate);

        // Lookup accepts a StringBuilder as well as a String.
        FullInstrumentInfo fx = service.get(new StringBuilder("BTCUSD"));
        assertEquals(InstrumentType.FX, fx.getInstrumentType());
        // The base currency was sent as XBT but reads back as BTC, and for this FX pair the
        // default order currency is that base currency.
        assertEquals(code("BTC"), fx.getBaseCurrency());
        assertEquals(code("BTC"), fx.getDefaultOrderCurrency());
        assertEquals(code("USD"), fx.getCurrency());

        FullInstrumentInfo es = service.get("ESH7");
        assertEquals(InstrumentType.FUTURE, es.getInstrumentType());
        // For the future the default order currency is its currency USD.
        assertEquals(code("USD"), es.getDefaultOrderCurrency());
        assertEquals(code("CME"), es.getExchangeId());
        assertEquals(code("BROKER"), es.getBrokerId());
        assertEquals(Decimal64Utils.fromLong(50), es.getMultiplier());
        assertEquals("ES", es.getRootSymbol());
        assertTrue(es.isInverseQuoted());
        // Only the exact text true sets inverseQuoted; a second update spelled TRUE clears it on
        // the same object es, so updates change the existing info in place.
        service.onFutureUpdate(future("ESH7", "TRUE"));
        assertFalse(es.isInverseQuoted());

        FullInstrumentInfo spread = service.get("ESH7-ESM7");
        // Changing the sent update afterwards leaves the info's legs at 2 with ratio -1, so the
        // info doesn't share the update's legs.
        syntheticUpdate.getLegs().get(1).setRatio(5);
        assertEquals(2, spread.getLegs().size());
        assertEquals(-1, spread.getLegs().get(1).getRatio(), 0);
        // The stored update is a different object from the one sent but has the same legs.
        SyntheticUpdate last = (SyntheticUpdate) service.getSMD("ESH7-ESM7");
        assertNotSame(syntheticUpdate, last);
        assertEquals("ESM7", last.getLegs().get(1).getSymbol().toString());

        assertNull(service.get("MISSING"));
        assertNull(service.getSMD("MISSING"));
        List<String> symbols = new ArrayList<>();
        // forEach gives no order that the test relies on, so the symbols are sorted before
        // comparing.
        service.forEach(info -> symbols.add(info.getSymbol()));
        symbols.sort(null);
        assertEquals(List.of("BTCUSD", "ESH7", "ESH7-ESM7"), symbols);
    }

    @Test
    public void simServiceKeepsLegsFromItsFactoryInfo() {
        // Infos come from SimInstrumentInfo::new, so get returns that type directly.
        SimSecurityMetadataService<SimInstrumentInfo> service = new SimSecurityMetadataService<>(SimInstrumentInfo::new, null, 4);
        service.onFutureUpdate(future("ESH7", "true"));
        assertFalse(service.get("ESH7").hasLegs());

        service.onSyntheticUpdate(synthetic());
        SimInstrumentInfo spread = service.get("ESH7-ESM7");
        assertEquals(InstrumentType.SYNTHETIC, spread.getInstrumentType());
        assertEquals("ESH7", spread.getLegs().get(0).getSymbol().toString());

        // A synthetic update with only the symbol set leaves the two existing legs in place.
        service.onSyntheticUpdate(new MutableSyntheticUpdate() {{ setSymbol("ESH7-ESM7"); }});
        assertEquals(2, spread.getLegs().size());
    }

    @Test
    public void simpleServiceTakesPricesFromItsPricingService() {
        NoPricingService pricing = new NoPricingService();
        SimpleSecurityMetadataService service = new SimpleSecurityMetadataService(pricing, 4);
        service.onFutureUpdate(future("ESH7", "true"));
        SimpleInstrumentInfo info = service.get("ESH7");
        assertEquals(InstrumentType.FUTURE, info.getInstrumentType());
        // NoPricingService has no prices, so the market price is the decimal null.
        assertTrue(Decimal64Utils.isNull(info.getMarketPrice(true)));
        assertSame(pricing, service.getPricingService());
        // String and StringBuilder lookups return the same info object.
        assertSame(info, service.get(new StringBuilder("ESH7")));
    }
}
