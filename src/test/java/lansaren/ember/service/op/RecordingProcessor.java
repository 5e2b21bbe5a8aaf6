/*
 * A FullOrderProcessor over Order whose request hooks and status hook only append a line naming
 * what they were given to calls. Its outgoing event service is a proxy that appends the method
 * name, order id and reason, plus both the service's destination and the event's own destination.
 * It is built on the given cache and validator with a clock fixed at 1000, so tests can feed
 * messages and then compare calls or the cache pool's counters.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.service.OrderEventHandler;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.oms.cache.OrdersCache;
import lansaren.ember.service.valid.OrderRequestValidator;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Records the hooks it is called with and the events it sends, as text. */
class RecordingProcessor extends FullOrderProcessor<Order> {
    final List<String> calls = new ArrayList<>();

    RecordingProcessor(OrdersCache<Order> cache, OrderRequestValidator<Order> validator) {
        // The clock reads 1000, the same as the timestamp TestMessages puts on requests.
        super(cache, validator, () -> 1000L, null);
    }

    @Override
    protected void handleNewOrderRequest(OrderNewRequest request, Order order) {
        calls.add("new " + request.getOrderId());
    }

    @Override
    protected void handleCancelOrderRequest(OrderCancelRequest request, Order order) {
        calls.add("cancel " + request.getOrderId());
    }

    @Override
    protected void handleReplaceOrderRequest(OrderReplaceRequest request, Order order) {
        calls.add("replace " + request.getOrderId());
    }

    @Override
    protected void handleOrderStatusRequest(Order order, OrderStatusRequest request) {
        calls.add("status " + request.getOrderId());
    }

    @Override
    protected boolean onOrderStatus(Order order, OrderStatusEvent event) {
        calls.add("status event " + event.getOrderId() + " to " + AlphanumericCodec.decode(event.getDestinationId()));
        return true;
    }

    @Override
    protected OrderEventHandler getEventService(long destinationId) {
        // Each call makes a new proxy capturing destinationId, so a line shows "to SERVICE/EVENT":
        // where the processor chose to send, then where the event itself is addressed.
        return (OrderEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{OrderEventHandler.class}, (proxy, method, args) -> {
            OrderEvent e = (OrderEvent) args[0];
            calls.add(method.getName() + " " + e.getOrderId() + " " + e.getReason() + " to " + AlphanumericCodec.decode(destinationId)
                    + "/" + AlphanumericCodec.decode(e.getDestinationId()));
            return null;
        });
    }
}
