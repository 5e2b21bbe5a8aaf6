/*
 * Drives DefaultOrderHandler through an order's life: submit, acknowledgement, fills, replace,
 * cancel, trade correction and bust, and replace reject. The last test runs a RecordingProcessor
 * with a full validator to see refusals and a list answer. The handler subclass keeps the Order it
 * receives on a new request, so later asserts read that order's state. totals prints state,
 * executed quantity, executed value and remaining quantity.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.clock.SystemEpochClock;
import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceEvent;
import lansaren.ember.message.trade.MutableOrderReplaceRejectEvent;
import lansaren.ember.message.trade.MutableOrderTradeCancelEvent;
import lansaren.ember.message.trade.MutableOrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.cache.OrdersCache;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;
import lansaren.ember.service.valid.FullOrderRequestValidator;
import org.junit.Test;

import java.util.List;

import static lansaren.ember.service.op.TestMessages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DefaultOrderHandlerTest {
    private Order order;
    /**
     * Only handleNewOrderRequest is overridden, to capture the order the handler created for the
     * request.
     */
    private final DefaultOrderHandler handler = new DefaultOrderHandler(10, SystemEpochClock.INSTANCE) {
        @Override
        protected void handleNewOrderRequest(OrderNewRequest request, Order order) {
            DefaultOrderHandlerTest.this.order = order;
        }
    };

    private String totals() {
        return order.getState() + " " + s(order.getTotalExecutedQuantity()) + " " + s(order.getTotalExecutedValue()) + " " + s(order.getRemainingQuantity());
    }

    @Test
    public void movesOrderThroughFillsReplaceAndCancel() {
        handler.onNewOrderRequest(newOrder("O1", "100", "50"));
        assertEquals(OrderState.UNACKNOWLEDGED, order.getState());
        handler.onOrderListRequest(listRequest(CLIENT));   // no outbound service: taken without an answer
        handler.onOrderNewEvent(event(new MutableOrderNewEvent(), "O1"));
        handler.onOrderTradeReportEvent(trade("O1", "T1", "40", "50"));
        // 40 filled at 50 gives a value of 2000 and leaves 100 - 40 = 60.
        assertEquals("PARTIALLY_FILLED 40 2000 60", totals());

        // While the replace is pending, O1 stays first and working, O2 is last in the chain and
        // one replace is pending.
        handler.onReplaceOrderRequest(replace("O2", "O1", "80", "51"));
        assertEquals("O1 O1 O2 1", order.getFirstOrder().getOrderId() + " " + order.getWorkingOrder().getOrderId() + " " + order.getLastOrder().getOrderId() + " " + order.getPendingReplaceCount());
        // Once the replace is acknowledged, O2 becomes the working order, nothing is pending and
        // the limit moves to 51.
        handler.onOrderReplaceEvent(event(new MutableOrderReplaceEvent(), "O2"));
        assertEquals("O2 0 51", order.getWorkingOrder().getOrderId() + " " + order.getPendingReplaceCount() + " " + s(order.getLimitPrice()));
        handler.onOrderTradeReportEvent(trade("O2", "T2", "20", "51"));
        // 20 more at 51 makes 60 executed and 2000 + 1020 = 3020 in value, and the new quantity 80
        // leaves 80 - 60 = 20.
        assertEquals("PARTIALLY_FILLED 60 3020 20", totals());

        handler.onCancelOrderRequest(cancel("O2", "C1"));
        assertTrue(order.isCancelPending());
        // The cancel event moves the order to CANCELED and clears the pending cancel flag.
        handler.onOrderCancelEvent(event(new MutableOrderCancelEvent(), "O2"));
        handler.onOrderTradeReportEvent(trade("O2", "T3", "20", "51"));   // not accepted by a final order
        assertEquals("CANCELED 60 3020 20", totals());
        assertFalse(order.isCancelPending());
    }

    @Test
    public void tradeCancelAndCorrectRedoTheNamedTrade() {
        handler.onNewOrderRequest(newOrder("O1", "100", "10"));
        handler.onOrderTradeReportEvent(trade("O1", "T1", "50", "10"));
        handler.onOrderTradeReportEvent(trade("O1", "T2", "30", "11"));
        // T1 is corrected from 50 at 10 to 40 at 10: executed 40 + 30 = 70, value 400 + 330 = 730,
        // remaining 100 - 70 = 30.
        MutableOrderTradeCorrectEvent correct = event(new MutableOrderTradeCorrectEvent(), "O1");
        correct.setReferenceEventId("T1");
        correct.setTradeQuantity(d("40"));
        correct.setTradePrice(d("10"));
        handler.onOrderTradeCorrectEvent(correct);
        assertEquals("PARTIALLY_FILLED 70 730 30", totals());
        MutableOrderTradeCancelEvent bust = event(new MutableOrderTradeCancelEvent(), "O1");
        bust.setReferenceEventId("T2");
        // Busting T2 takes back 30 at 11, leaving 40 executed worth 400 and 60 remaining.
        handler.onOrderTradeCancelEvent(bust);
        handler.onOrderTradeCancelEvent(bust);   // no trade T2 left to take back: ignored
        assertEquals("PARTIALLY_FILLED 40 400 60", totals());
    }

    @Test
    public void replaceRejectDropsTheReplaceFromTheChain() {
        handler.onNewOrderRequest(newOrder("O1", "100", "10"));
        handler.onReplaceOrderRequest(replace("O2", "O1", "90", "10"));
        // The reject removes O2 from the chain, so O1 is again last and working, with no next
        // entry.
        handler.onOrderReplaceRejectEvent(event(new MutableOrderReplaceRejectEvent(), "O2"));
        handler.onOrderReplaceEvent(event(new MutableOrderReplaceEvent(), "O2"));   // O2 no longer finds the order
        assertEquals("O1 O1 null", order.getLastOrder().getOrderId() + " " + order.getWorkingOrder().getOrderId() + " " + order.getLastOrder().getNext());
    }

    @Test
    public void refusalsAreRejectedThroughEventServiceAndListAnsweredThroughStatusHook() {
        RecordingProcessor processor = new RecordingProcessor(new OrdersCache<>(Order::new, OrderEntryReq::new, new OrdersCacheSettings()),
                FullOrderRequestValidator.makeWithDefault());
        // Quantity 0 fails validation and is rejected back to CLIENT.
        processor.onNewOrderRequest(newOrder("BAD", "0", "50"));
        processor.onNewOrderRequest(newOrder("O1", "100", "50"));
        // O1 has not been acknowledged yet, so the replace is refused.
        processor.onReplaceOrderRequest(replace("O2", "O1", "90", "50"));
        processor.onCancelOrderRequest(cancel("NONE", "C1"));
        MutableOrderNewRequest otherClient = newOrder("X1", "100", "50");
        // X1 comes from VENUE and is addressed to CLIENT, the reverse of the other orders.
        otherClient.setSourceId(VENUE);
        otherClient.setDestinationId(CLIENT);
        processor.onNewOrderRequest(otherClient);
        processor.onOrderListRequest(listRequest(CLIENT));

        // Refusals are recorded as event type, order id, reason and addressing, and accepted
        // orders as "new" plus the id. The list request for CLIENT is answered with a status event
        // for O1 only, not for X1, whose source is VENUE.
        assertEquals(List.of("onOrderRejectEvent BAD Order quantity must be positive to CLIENT/CLIENT",
                "new O1",
                "onOrderReplaceRejectEvent O2 Can't modify order that is not acknowledged yet to CLIENT/CLIENT",
                "onOrderCancelRejectEvent NONE Unknown order to CLIENT/CLIENT",
                "new X1",
                "status event O1 to CLIENT"), processor.calls);
    }
}
