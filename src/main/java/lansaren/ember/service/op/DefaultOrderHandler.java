/*
 * Specializes the full order processor for plain Order objects. Its request handlers take no
 * action, and it has no event service for any destination. Each constructor passes an Order::new
 * factory, null as the third argument, and the given clock and messages to the superclass.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.anvil.util.clock.SystemEpochClock;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.service.OrderEventHandler;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.engine.TradingMessages;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;

public class DefaultOrderHandler extends FullOrderProcessor<Order> {

    public DefaultOrderHandler(int maxInactiveOrdersCacheSize, EpochClock clock) {
        // A single size serves as all three cache limits, with the default events per order. A
        // size of 1000 gives limits of 1000, 1000 and 1000.
        this(OrdersCacheSettings.create(maxInactiveOrdersCacheSize, maxInactiveOrdersCacheSize,
                maxInactiveOrdersCacheSize, OrdersCacheSettings.DEFAULT_EVENTS_PER_ORDER), clock);
    }

    public DefaultOrderHandler(OrdersCacheSettings cacheSettings, EpochClock clock) {
        // Messages are null when this constructor is used.
        this(cacheSettings, clock, null);
    }

    public DefaultOrderHandler(OrdersCacheSettings cacheSettings, EpochClock clock, TradingMessages messages) {
        super(Order::new, cacheSettings, null, clock, messages);
    }

    public static DefaultOrderHandler makeDefault(SecurityMetadataProvider smp) {
        // Builds the handler from the default cache settings and the system clock.
        return new DefaultOrderHandler(OrdersCacheSettings.makeDefault(), SystemEpochClock.INSTANCE);
    }

    @Override
    protected void handleNewOrderRequest(OrderNewRequest request, Order order) {

    }

    @Override
    protected void handleCancelOrderRequest(OrderCancelRequest request, Order order) {

    }

    @Override
    protected void handleReplaceOrderRequest(OrderReplaceRequest request, Order order) {

    }

    @Override
    protected void handleOrderStatusRequest(Order order, OrderStatusRequest request) {

    }

    @Override
    protected OrderEventHandler getEventService(long destinationId) {
        throw new UnsupportedOperationException();
    }

}
