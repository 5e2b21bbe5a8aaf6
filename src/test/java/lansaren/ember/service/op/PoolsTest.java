/*
 * Follows a SingleThreadMultiObjectPool's counters while a RecordingProcessor takes an order
 * through an acknowledgement, a replace, a cancel and fills over an OrdersCache. It checks how
 * used counts fall when a final order leaves the cache while peaks stay. A second test shows the
 * pooled pool returning a released object, and an AlwaysAllocatingPool handing out new objects and
 * counting nothing.
 */
package lansaren.ember.service.op;

import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderRejectEvent;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.oms.cache.OrdersCache;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;
import org.junit.Test;

import static lansaren.ember.service.op.TestMessages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class PoolsTest {

    /**
     * Formats used/peak orders, then used/peak events, e.g. "1/2 1/6".
     */
    private static String counters(SingleThreadMultiObjectPool<Order> pool) {
        return pool.getUsedOrdersCount() + "/" + pool.getMaxUsedOrdersCount() + " " + pool.getUsedEventsCount() + "/" + pool.getMaxUsedEventsCount();
    }

    @Test
    public void everythingComesBackWhenAFinalOrderLeavesTheCache() {
        SingleThreadMultiObjectPool<Order> pool = SingleThreadMultiObjectPool.withDefaultFactory(2);
        RecordingProcessor processor = new RecordingProcessor(new OrdersCache<>(pool, OrdersCacheSettings.create(1, 2, 2, 4)), null);
        processor.onNewOrderRequest(newOrder("O1", "100", "50"));
        processor.onOrderNewEvent(event(new MutableOrderNewEvent(), "O1"));
        processor.onReplaceOrderRequest(replace("O2", "O1", "90", "50"));
        processor.onCancelOrderRequest(cancel("O2", "C1"));
        processor.onOrderTradeReportEvent(trade("O2", "T1", "10", "50"));
        // After five messages on one order chain, one order and four event-side objects are in
        // use.
        assertEquals("1/1 4/4", counters(pool));

        processor.onOrderTradeReportEvent(trade("O2", "T2", "90", "50"));   // filled: final, kept as the one final order
        processor.onNewOrderRequest(newOrder("O3", "100", "50"));
        assertEquals("2/2 6/6", counters(pool));
        processor.onOrderRejectEvent(event(new MutableOrderRejectEvent(), "O3"));   // O1 leaves for O3
        // Used counts fall once O1's chain is released, while the peaks stay at 2 and 6.
        assertEquals("1/2 1/6", counters(pool));
    }

    @Test
    public void singleThreadPoolReusesAndAlwaysAllocatingPoolDoesNot() {
        // Even with capacity 0 the pool hands out objects, and the released entry comes back as
        // the same instance.
        SingleThreadMultiObjectPool<Order> pool = SingleThreadMultiObjectPool.withDefaultFactory(0);
        OrderEntryReq entry = pool.borrowOrderEntryReq();
        pool.release(entry);
        assertSame(entry, pool.borrowOrderEntryReq());
        assertEquals("0/0 1/1", counters(pool));

        AlwaysAllocatingPool<Order> always = new AlwaysAllocatingPool<>(Order::new);
        Order order = always.borrowOrder();
        always.release(order);
        assertNotSame(order, always.borrowOrder());
        // The sum is zero, so all four counters of the allocating pool stay zero.
        assertEquals(0, always.getUsedOrdersCount() + always.getMaxUsedOrdersCount() + always.getUsedEventsCount() + always.getMaxUsedEventsCount());
    }
}
