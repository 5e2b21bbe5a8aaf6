/*
 * Drives OrderMessageDispatcher with an OrderMessageHandler built by java.lang.reflect.Proxy,
 * which records the name and first argument of every handler call. The tests check that each
 * message type reaches its own callback in dispatch order, and that an unrecognised message type
 * is refused before any callback runs.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassCancelRequest;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderRestateEvent;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import lansaren.ember.message.trade.TradeApiMessage;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class OrderMessageDispatcherTest {
    private final List<String> calls = new ArrayList<>();
    private final List<Object> arguments = new ArrayList<>();
    /**
     * Every handler method ends up in this one lambda. args[0] assumes that each handler method
     * takes at least one argument, and the proxy returns null for every call.
     */
    private final OrderMessageDispatcher dispatcher = new OrderMessageDispatcher((OrderMessageHandler) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[]{OrderMessageHandler.class}, (proxy, method, args) -> {
            calls.add(method.getName());
            arguments.add(args[0]);
            return null;
        }));

    @Test
    public void routesEachMessageToItsTypedCallback() {
        MutableOrderNewRequest newRequest = new MutableOrderNewRequest();
        MutableOrderCancelRequest cancelRequest = new MutableOrderCancelRequest();
        MutableOrderTradeReportEvent trade = new MutableOrderTradeReportEvent();
        MutableOrderMassCancelRequest massCancel = new MutableOrderMassCancelRequest();
        dispatcher.dispatch(newRequest);
        dispatcher.dispatch(cancelRequest);
        dispatcher.dispatch(trade);
        dispatcher.dispatch(new MutableOrderRestateEvent());
        dispatcher.dispatch(massCancel);
        // Five dispatches give five calls in the same order; the restate event is created inline
        // because only its routing is checked.
        assertEquals(List.of("onNewOrderRequest", "onCancelOrderRequest", "onOrderTradeReportEvent", "onOrderRestateEvent", "onMassCancelOrderRequest"), calls);
        // Index 2 is the third call, and assertSame proves the dispatcher passes on the very trade
        // object, not a copy.
        assertSame(trade, arguments.get(2));
    }

    @Test
    public void refusesUnknownMessageTypesByName() {
        // An anonymous TradeApiMessage that matches no typed callback; it implements only the
        // interface's getters.
        TradeApiMessage unknown = new TradeApiMessage() {
            public long getSourceId() { return Long.MIN_VALUE; }
            public long getDestinationId() { return Long.MIN_VALUE; }
            public long getSequence() { return Long.MIN_VALUE; }
            public boolean hasTimestamp() { return false; }
            public long getTimestamp() { return Long.MIN_VALUE; }
        };
        try {
            dispatcher.dispatch(unknown);
            fail();
        } catch (IllegalArgumentException e) {
            // The exception message must equal the simple class name of the refused message, and
            // the empty calls list below shows that no handler ran before the refusal.
            assertEquals(unknown.getClass().getSimpleName(), e.getMessage());
        }
        assertEquals(List.of(), calls);
    }
}
