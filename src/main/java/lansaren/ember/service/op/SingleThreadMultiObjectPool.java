/*
 * Lends reusable orders, entry requests, cancel requests and trade events from four separate
 * object pools, each sized from the expected order count. Borrowing raises a live counter and its
 * high-water mark, while releasing lowers the counter, clears the object and returns it to its
 * pool. Orders have one counter, and the three event kinds share another. The counters are plain
 * ints with no locking, so borrows and releases belong on one thread.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.Factory;
import lansaren.anvil.util.ObjectPool;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;
import lansaren.ember.util.MultiObjectPool;

public class SingleThreadMultiObjectPool<T extends Order> implements MultiObjectPool<T> {

    private final ObjectPool<T> orderObjectPool;
    private final ObjectPool<OrderEntryReq> orderReqObjectPool;
    private final ObjectPool<OrderCancelReq> cancelReqObjectPool;
    private final ObjectPool<Trade> tradeObjectPool;
    /**
     * Orders currently lent out; maxUsedOrdersCount keeps the highest value it has reached.
     */
    private int usedOrdersCount;
    private int maxUsedOrdersCount;
    /**
     * Entry requests, cancel requests and trades are counted together, e.g. two entries plus one
     * trade out gives 3.
     */
    private int usedEventsCount;
    private int maxEventsCount;

    public SingleThreadMultiObjectPool(int expectedOrderCount, Factory<T> orderFactory) {
        this(expectedOrderCount, orderFactory, OrderEntryReq::new);
    }

    public SingleThreadMultiObjectPool(int expectedOrderCount, Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory) {
        orderObjectPool = new ObjectPool<>(expectedOrderCount, orderFactory);
        orderReqObjectPool = new ObjectPool<>(expectedOrderCount, entryReqFactory);

        cancelReqObjectPool = new ObjectPool<>(expectedOrderCount, OrderCancelReq::new);

        tradeObjectPool = new ObjectPool<>(expectedOrderCount, Trade::new);
    }

    @Override
    public OrderEntryReq borrowOrderEntryReq() {
        // The pre-increment counts this borrow before the max is taken, so the first borrow makes
        // both values 1.
        maxEventsCount = Math.max(maxEventsCount, ++usedEventsCount);
        OrderEntryReq result = orderReqObjectPool.borrow();

        assert result.checkBorrow();

        return result;
    }

    @Override
    public OrderCancelReq borrowCancelReq() {
        maxEventsCount = Math.max(maxEventsCount, ++usedEventsCount);
        return cancelReqObjectPool.borrow();
    }

    @Override
    public Trade borrowTradeEvent() {
        maxEventsCount = Math.max(maxEventsCount, ++usedEventsCount);
        return tradeObjectPool.borrow();
    }

    @Override
    public T borrowOrder() {
        maxUsedOrdersCount = Math.max(maxUsedOrdersCount, ++usedOrdersCount);
        T result =  orderObjectPool.borrow();
        // Release already cleared the order, and init prepares it for this new use.
        result.init();
        return result;
    }

    @Override
    public void release(T order) {
        // The caller must hand back only orders borrowed here, once each, because the counter is
        // not checked.
        usedOrdersCount--;
        order.clear();
        orderObjectPool.release(order);
    }

    @Override
    public void release(OrderEntryReq entry) {
        assert entry.checkRelease();
        usedEventsCount--;
        entry.clear();
        orderReqObjectPool.release(entry);
    }

    @Override
    public void release(OrderCancelReq entry) {
        usedEventsCount--;
        entry.clear();
        cancelReqObjectPool.release(entry);
    }

    @Override
    public void release(Trade entry) {
        usedEventsCount--;
        tradeObjectPool.release(entry);
        entry.clear();
    }

    @Override
    public int getUsedOrdersCount() {
        return usedOrdersCount;
    }

    @Override
    public int getMaxUsedOrdersCount() { return maxUsedOrdersCount; }

    @Override
    public int getUsedEventsCount() {
        return usedEventsCount;
    }

    @Override
    public int getMaxUsedEventsCount() {
        return maxEventsCount;
    }

    /**
     * Orders are plain Order instances, and entry requests use the OrderEntryReq constructor.
     */
    public static SingleThreadMultiObjectPool<Order> withDefaultFactory(int expectedOrderCount) {
        return new SingleThreadMultiObjectPool<>(expectedOrderCount,  Order::new);
    }


}
