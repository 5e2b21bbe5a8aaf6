/*
 * Runs an EnrichingEmber against a proxy that prints each message the ember forwards, then feeds
 * it one order's life: a new request, its acknowledgement, a fill with an explicit price, and a
 * last fill reported only through the order's totals. Each printed line names the handler method
 * that was called. For a request it shows the order fields; for an event it shows the cumulative
 * quantity and average price, plus the fill for trade events.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderTradeEvent;
import lansaren.ember.service.OrderMessageHandler;

import java.lang.reflect.Proxy;

import static lansaren.ember.service.op.TestMessages.*;

/**
 * README example: an EnrichingEmber whose delegate prints what it receives.
 * Run with {@code mvn -q test-compile exec:java}.
 */
public class EnrichingEmberExample {

    public static void main(String[] args) {
        // Every OrderMessageHandler method goes to this one lambda, which reads only the first
        // argument and returns null.
        OrderMessageHandler printer = (OrderMessageHandler) Proxy.newProxyInstance(EnrichingEmberExample.class.getClassLoader(),
                new Class<?>[]{OrderMessageHandler.class}, (proxy, method, arguments) -> {
                    Object m = arguments[0];
                    if (m instanceof OrderNewRequest r)
                        System.out.println(method.getName() + ": order " + r.getOrderId() + " " + r.getSide() + " " + s(r.getQuantity()) + " " + r.getSymbol() + " @ " + s(r.getLimitPrice()));
                    else if (m instanceof OrderEvent e)
                        System.out.println(method.getName() + ": order " + e.getOrderId() + ", executed " + s(e.getCumulativeQuantity()) + " at average " + s(e.getAveragePrice())
                                + (e instanceof OrderTradeEvent t ? ", fill " + s(t.getTradeQuantity()) + " @ " + s(t.getTradePrice()) : ""));
                    return null;
                });
        EnrichingEmber ember = new EnrichingEmber(printer);

        MutableOrderNewRequest request = newOrder("ORDER-1", "100", "50");
        ember.onNewOrderRequest(request);
        ember.onOrderNewEvent(event(new MutableOrderNewEvent(), "ORDER-1"));
        ember.onOrderTradeReportEvent(trade("ORDER-1", "FILL-1", "60", "50"));
        MutableOrderTradeReportEvent lastFill = trade("ORDER-1", "FILL-2", "40", "51");
        lastFill.setTradePrice(Decimal64Utils.NULL);   // no price: rebuilt from the order's totals
        // These totals agree with the 51 price cleared above: 100 at 50.4 is 5040 in all, less 60
        // × 50 = 3000 for the first fill, leaves 2040 over 40, which is 51.
        lastFill.setCumulativeQuantity(d("100"));
        lastFill.setAveragePrice(d("50.4"));
        ember.onOrderTradeReportEvent(lastFill);
    }
}
