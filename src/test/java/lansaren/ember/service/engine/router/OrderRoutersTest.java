/*
 * Checks how order routers pick the service id for a new order, and that EnrichingOrderProcessor
 * forwards the routed id. Most cases go through route, which builds a request, copies it into a
 * fresh EngineOrder and asks the router. NONE marks an unset destination or exchange and is also
 * what routers return when they find nothing. The last test puts a recording proxy behind the
 * processor to read the destination of the request it passes on.
 */
package lansaren.ember.service.engine.router;

import com.epam.deltix.dfp.Decimal64Utils;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.smd.MutableEquityUpdate;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.OrderMessageHandler;
import lansaren.ember.service.data.EngineOrder;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.engine.router.custom.TraderGroupOrderRouter;
import lansaren.ember.service.op.EnrichedOrder;
import lansaren.ember.service.op.EnrichingOrderProcessor;
import lansaren.ember.service.price.api.FixedPriceInfo;
import lansaren.util.collections.CharSequenceToLongMap;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;

public class OrderRoutersTest {
    /**
     * Long.MIN_VALUE serves as the unset id both in requests and in expected router results.
     */
    private static final long NONE = Long.MIN_VALUE;
    private static final long CME = AlphanumericCodec.encode("CME");
    private static final long BROKER = AlphanumericCodec.encode("BROKER");
    private static final long SIM = AlphanumericCodec.encode("SIM");
    private static final long ALGO = AlphanumericCodec.encode("ALGO");

    /**
     * Every request has order id "1" and symbol "ES"; only the destination, exchange and trader
     * group vary.
     */
    static MutableOrderNewRequest request(long destination, long exchange, String traderGroup) {
        MutableOrderNewRequest request = new MutableOrderNewRequest();
        request.setOrderId("1");
        request.setSymbol("ES");
        request.setDestinationId(destination);
        request.setExchangeId(exchange);
        request.setTraderGroup(traderGroup);
        return request;
    }

    /**
     * The order gets no instrument here, so routers that read instrument data find none.
     */
    private static long route(OrderRouter router, long destination, long exchange, String traderGroup) {
        MutableOrderNewRequest request = request(destination, exchange, traderGroup);
        EngineOrder order = new EngineOrder();
        order.copyFrom(request);
        return router.getServiceId(request, order);
    }

    @Test
    public void byDestinationAndDefaultRouterKeepAnExplicitDestination() {
        assertEquals(CME, route(OrderRouter.BY_DESTINATION, CME, NONE, null));
        // BY_DESTINATION ignores the exchange: with no destination the result stays NONE although
        // the exchange is CME.
        assertEquals(NONE, route(OrderRouter.BY_DESTINATION, NONE, CME, null));
        assertEquals(CME, route(new DefaultOrderRouter(), CME, NONE, null));
    }

    @Test
    public void defaultRouterTakesTheInstrumentBrokerForAnUnsetDestination() {
        MutableEquityUpdate update = new MutableEquityUpdate();
        update.setSymbol("ES");
        update.setBroker("BROKER");
        // The instrument has no fixed price (Decimal64Utils.NULL); the equity update gives it
        // broker "BROKER".
        ExtendedInstrumentInfo instrument = new ExtendedInstrumentInfo(new FixedPriceInfo("ES", Decimal64Utils.NULL), InstrumentType.EQUITY);
        instrument.onEquityUpdate(update);

        MutableOrderNewRequest request = request(NONE, NONE, null);
        EngineOrder order = new EngineOrder();
        order.copyFrom(request);
        // Without an instrument the default router has nothing to fall back on and returns NONE;
        // after setInstrument it returns the instrument's broker.
        assertEquals(NONE, new DefaultOrderRouter().getServiceId(request, order));
        order.setInstrument(instrument);
        assertEquals(BROKER, new DefaultOrderRouter().getServiceId(request, order));
    }

    @Test
    public void simpleRouterForcesFallsBackToExchangeThenDefault() {
        // By these cases, the first flag true sends every order to SIM. With it false, an explicit
        // destination (BROKER) is kept. The second flag true lets an unset destination take the
        // exchange (CME). Otherwise, or with no exchange either, SIM is used.
        assertEquals(SIM, route(new SimpleOrderRouter(SIM, true, true), CME, CME, null));
        assertEquals(BROKER, route(new SimpleOrderRouter(SIM, false, true), BROKER, CME, null));
        assertEquals(CME, route(new SimpleOrderRouter(SIM, false, true), NONE, CME, null));
        assertEquals(SIM, route(new SimpleOrderRouter(SIM, false, false), NONE, CME, null));
        assertEquals(SIM, route(new SimpleOrderRouter(SIM, false, true), NONE, NONE, null));
    }

    @Test
    public void traderGroupRouterReroutesOnlyTheInterceptedDestination() {
        // Trader group desk1 maps to ALGO; SIM is the destination the router intercepts.
        CharSequenceToLongMap groups = new CharSequenceToLongMap();
        groups.put("desk1", ALGO);
        TraderGroupOrderRouter router = new TraderGroupOrderRouter(SIM, groups);
        // Only an order aimed at SIM whose group is in the map is moved. CME stays CME, and an
        // unknown, empty or null group leaves SIM.
        assertEquals(ALGO, route(router, SIM, NONE, "desk1"));
        assertEquals(CME, route(router, CME, NONE, "desk1"));
        assertEquals(SIM, route(router, SIM, NONE, "desk2"));
        assertEquals(SIM, route(router, SIM, NONE, ""));
        assertEquals(SIM, route(router, SIM, NONE, null));
    }

    @Test
    public void enrichingProcessorForwardsTheRoutedDestination() {
        // A one-element array lets the lambda below write back a result, since captured locals
        // must be effectively final.
        long[] forwarded = {0};
        // The dynamic proxy implements every OrderMessageHandler method with one handler. It
        // records the destination of any OrderNewRequest first argument and returns null, and the
        // args check covers methods without parameters.
        OrderMessageHandler delegate = (OrderMessageHandler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{OrderMessageHandler.class},
            (proxy, method, args) -> {
                if (args != null && args[0] instanceof OrderNewRequest)
                    forwarded[0] = ((OrderNewRequest) args[0]).getDestinationId();
                return null;
            });
        EnrichingOrderProcessor<EnrichedOrder> processor = new EnrichingOrderProcessor<>(delegate, EnrichedOrder::new, new SimpleOrderRouter(SIM, false, true));
        // The request has no destination but exchange CME, so the router's fallback yields CME,
        // and the assert proves that value reaches the delegate's request.
        processor.onNewOrderRequest(request(NONE, CME, null));
        assertEquals(CME, forwarded[0]);
    }
}
