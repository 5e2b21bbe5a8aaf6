/*
 * Checks that TradingMessages.enrich completes a venue's order-new event from the stored order and
 * addresses it to the order's source.
 */
package lansaren.ember.service.engine;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.service.data.Order;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TradingMessagesTest {

    /** A field the event lacks comes from the order, one it carries is kept, and it goes to the given id. */
    @Test
    public void eventFilledFromOrderWhereItLacksFields() {
        MutableOrderNewRequest request = new MutableOrderNewRequest();
        request.setSourceId(AlphanumericCodec.encode("CLIENT"));
        request.setOrderId("O1");
        request.setSymbol("AAPL");
        request.setAccount("ORDER-ACC");
        Order order = new Order();
        order.init();
        // The order takes symbol AAPL, account ORDER-ACC and source CLIENT from the request; init
        // runs on the fresh order before the copy.
        order.copyFrom(request);

        MutableOrderNewEvent venueEvent = new MutableOrderNewEvent();
        venueEvent.setOrderId("O1");
        venueEvent.setAccount("EVENT-ACC");

        // The event has no symbol, so AAPL comes from the order; its own EVENT-ACC wins over
        // ORDER-ACC; the destination is the order's CLIENT source id.
        MutableOrderNewEvent m = new TradingMessages(1L).enrich(venueEvent, order, order.getSourceId());
        assertEquals("AAPL", m.getSymbol().toString());
        assertEquals("EVENT-ACC", m.getAccount().toString());
        assertEquals(AlphanumericCodec.encode("CLIENT"), m.getDestinationId());
    }
}
