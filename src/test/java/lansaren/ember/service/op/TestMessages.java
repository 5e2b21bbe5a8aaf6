/*
 * Builds the order messages the tests feed to processors and validators: requests go from CLIENT
 * to VENUE, and events go from VENUE to CLIENT. Every entry request is a day limit buy of AAPL
 * with timestamp 1000. Quantities and prices are given as decimal text and stored as Decimal64
 * longs through d, and s turns them back to text for assertions. Tests then change single fields
 * on the returned mutable messages to make each case.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderEntryRequest;
import lansaren.ember.message.trade.MutableOrderEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import lansaren.ember.message.trade.OrderListRequest;
import lansaren.ember.message.trade.OrderType;
import lansaren.ember.message.trade.Side;
import lansaren.ember.message.trade.TimeInForce;

import java.lang.reflect.Proxy;

/** Messages of one client (CLIENT) trading AAPL at one venue (VENUE), for the tests. */
public final class TestMessages {
    /**
     * Ids are short codes packed into longs, which the tests decode back to text when printing.
     */
    public static final long CLIENT = AlphanumericCodec.encode("CLIENT");
    public static final long VENUE = AlphanumericCodec.encode("VENUE");

    public static long d(String value) {
        return Decimal64Utils.parse(value);
    }

    public static String s(long decimal) {
        return Decimal64Utils.toString(decimal);
    }

    /**
     * Shared by new and replace requests; it sets each field it touches, so the result depends
     * only on the arguments.
     */
    private static <R extends MutableOrderEntryRequest> R entry(R r, String id, String quantity, String price) {
        r.setSourceId(CLIENT);
        r.setDestinationId(VENUE);
        r.setOrderId(id);
        r.setSymbol("AAPL");
        r.setSide(Side.BUY);
        r.setOrderType(OrderType.LIMIT);
        r.setTimeInForce(TimeInForce.DAY);
        r.setQuantity(d(quantity));
        r.setLimitPrice(d(price));
        r.setTimestamp(1000);
        return r;
    }

    public static MutableOrderNewRequest newOrder(String id, String quantity, String price) {
        return entry(new MutableOrderNewRequest(), id, quantity, price);
    }

    /**
     * originalId names the order being replaced, and id is the new id in the chain.
     */
    public static MutableOrderReplaceRequest replace(String id, String originalId, String quantity, String price) {
        MutableOrderReplaceRequest r = entry(new MutableOrderReplaceRequest(), id, quantity, price);
        r.setOriginalOrderId(originalId);
        return r;
    }

    /**
     * A cancel carries the order id plus its own request id, which tells cancel requests of one
     * order apart.
     */
    public static MutableOrderCancelRequest cancel(String orderId, String requestId) {
        MutableOrderCancelRequest r = new MutableOrderCancelRequest();
        r.setSourceId(CLIENT);
        r.setDestinationId(VENUE);
        r.setOrderId(orderId);
        r.setRequestId(requestId);
        return r;
    }

    /** An event from the venue to the client */
    public static <E extends MutableOrderEvent> E event(E e, String orderId) {
        e.setSourceId(VENUE);
        e.setDestinationId(CLIENT);
        e.setOrderId(orderId);
        // The default id joins order id and event class, e.g. O1-MutableOrderNewEvent, so
        // different event kinds on one order get distinct ids.
        e.setEventId(orderId + "-" + e.getClass().getSimpleName());
        return e;
    }

    public static MutableOrderTradeReportEvent trade(String orderId, String eventId, String quantity, String price) {
        MutableOrderTradeReportEvent e = event(new MutableOrderTradeReportEvent(), orderId);
        // Trade reports take the given id instead, such as T1, so two fills of one order differ.
        e.setEventId(eventId);
        e.setTradeQuantity(d(quantity));
        e.setTradePrice(d(price));
        return e;
    }

    /** A list request from the given source; its other fields are not set */
    public static OrderListRequest listRequest(long sourceId) {
        return (OrderListRequest) Proxy.newProxyInstance(TestMessages.class.getClassLoader(), new Class<?>[]{OrderListRequest.class},
                (proxy, method, args) -> method.getName().equals("getSourceId") ? sourceId : Long.MIN_VALUE);
    }
}
