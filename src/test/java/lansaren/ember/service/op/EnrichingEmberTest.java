/*
 * Checks EnrichingEmber through a recording proxy delegate that turns each forwarded message into
 * one string: the handler method, a few order fields and the decoded destination. Each test
 * compares that list with what it expects. Requests go to VENUE, and events go to CLIENT carrying
 * the symbol and clearing account from the order's request. A trade report holding only totals
 * comes out as a fill, a cancel reject with code 11 as a cancel, and a list request as status
 * events. The last test builds an EnrichingOrderProcessor directly to show its router choosing the
 * destination of new orders.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.MutableOrderCancelRejectEvent;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderTradeEvent;
import lansaren.ember.message.trade.Side;
import lansaren.ember.message.trade.TradeApiMessage;
import lansaren.ember.service.OrderMessageHandler;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static lansaren.ember.service.op.TestMessages.*;
import static org.junit.Assert.assertEquals;

public class EnrichingEmberTest {
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list, filled in
     * call order by the delegate.
     */
    private final List<String> calls = new ArrayList<>();
    private final OrderMessageHandler delegate = (OrderMessageHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{OrderMessageHandler.class}, (proxy, method, args) -> {
                calls.add(method.getName() + " " + text(args[0]));
                return null;
            });
    private final EnrichingEmber ember = new EnrichingEmber(delegate);

    /**
     * Events never get a symbol or clearing account from the test, so printing these fields shows
     * what the ember added; trade events are matched first so they print as quantity@price.
     */
    private static String text(Object message) {
        String to = " to " + AlphanumericCodec.decode(((TradeApiMessage) message).getDestinationId());
        if (message instanceof OrderTradeEvent t)
            return t.getOrderId() + " " + s(t.getTradeQuantity()) + "@" + s(t.getTradePrice()) + to;
        if (message instanceof OrderEvent e)
            return e.getOrderId() + " " + e.getSymbol() + " " + e.getClearingAccount() + " " + e.getReason() + to;
        // A request prints only where it is going.
        return "request" + to;
    }

    /**
     * Opens O1 for 200 at 50 with clearing account CA and acknowledges it; both calls are
     * recorded, which is why the later tests skip the leading entries.
     */
    private void openOrder() {
        MutableOrderNewRequest request = newOrder("O1", "200", "50");
        request.setClearingAccount("CA");
        ember.onNewOrderRequest(request);
        ember.onOrderNewEvent(event(new MutableOrderNewEvent(), "O1"));
    }

    @Test
    public void forwardsEnrichedCopiesAndRebuildsTradeFromTotals() {
        openOrder();
        ember.onOrderTradeReportEvent(trade("O1", "T1", "100", "50"));
        // 50 more at 53: the report carries only the order's totals, 150 at average 51
        MutableOrderTradeReportEvent totalsOnly = event(new MutableOrderTradeReportEvent(), "O1");
        // The fill is recovered as 150 - 100 = 50 at (150 × 51 - 100 × 50) / 50 = (7650 - 5000) /
        // 50 = 53.
        totalsOnly.setCumulativeQuantity(d("150"));
        totalsOnly.setAveragePrice(d("51"));
        ember.onOrderTradeReportEvent(totalsOnly);
        // An event for an order the ember never saw is not forwarded; the expected list ends with
        // the fills.
        ember.onOrderNewEvent(event(new MutableOrderNewEvent(), "UNKNOWN"));

        assertEquals(List.of("onNewOrderRequest request to VENUE",
                "onOrderNewEvent O1 AAPL CA null to CLIENT",
                "onOrderTradeReportEvent O1 100@50 to CLIENT",
                "onOrderTradeReportEvent O1 50@53 to CLIENT"), calls);
    }

    @Test
    public void cancelRejectForOrderUnknownToVenueBecomesCancel() {
        openOrder();
        ember.onCancelOrderRequest(cancel("O1", "C1"));
        ember.onOrderCancelRejectEvent(event(new MutableOrderCancelRejectEvent(), "O1"));
        ember.onCancelOrderRequest(cancel("O1", "C2"));
        MutableOrderCancelRejectEvent unknownToVenue = event(new MutableOrderCancelRejectEvent(), "O1");
        // Code 11 marks a reject for an order the venue doesn't know; the first reject, without
        // it, is forwarded as a reject.
        unknownToVenue.setLansarenRejectCode(11);
        ember.onOrderCancelRejectEvent(unknownToVenue);
        ember.onOrderTradeReportEvent(trade("O1", "T1", "1", "50"));   // the order is final now

        // The two calls from openOrder are skipped, and the trade after the cancel is absent.
        assertEquals(List.of("onCancelOrderRequest request to VENUE",
                "onOrderCancelRejectEvent O1 AAPL CA null to CLIENT",
                "onCancelOrderRequest request to VENUE",
                "onOrderCancelEvent O1 AAPL CA CancelReject detected unknown order to CLIENT"), calls.subList(2, calls.size()));
    }

    @Test
    public void listRequestIsAnsweredThroughDelegate() {
        openOrder();
        MutableOrderNewRequest sell = newOrder("O2", "100", "400");
        sell.setSymbol("MSFT");
        sell.setSide(Side.SELL);
        ember.onNewOrderRequest(sell);
        // The proxy request answers only its source; both open orders come back as status events
        // to CLIENT, O2 with no clearing account since none was set.
        ember.onOrderListRequest(listRequest(CLIENT));

        assertEquals(List.of("onOrderStatusEvent O1 AAPL CA null to CLIENT",
                "onOrderStatusEvent O2 MSFT null null to CLIENT"), calls.subList(3, calls.size()));
    }

    @Test
    public void routerChoosesDestinationOfNewOrders() {
        long other = AlphanumericCodec.encode("OTHER");
        // The router ignores the request and order and returns OTHER, which replaces the VENUE
        // destination set by newOrder.
        new EnrichingOrderProcessor<>(delegate, EnrichedOrder::new, (request, order) -> other).onNewOrderRequest(newOrder("O1", "1", "1"));
        assertEquals(List.of("onNewOrderRequest request to OTHER"), calls);
    }
}
