package lansaren.ember.service.oms.cache;

import lansaren.anvil.util.Factory;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;
import lansaren.ember.service.op.SingleThreadMultiObjectPool;
import lansaren.ember.util.MultiObjectPool;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * Orders by the ids of their entry requests: the active ones, and the final ones up to the settings'
 * limit (the oldest leaves first). Orders and their records come from the pool and go back to it
 * when the order leaves. Not thread-safe.
 */
public class OrdersCache<T extends Order> {

    private final MultiObjectPool<T>        pool;
    private final int                       maxInactiveOrders;
    /** Keyed by the text of every entry request id of the order's chain */
    private final HashMap<String, T>        ordersById = new HashMap<>();
    private final LinkedHashSet<T>          activeOrders = new LinkedHashSet<>();
    /** Oldest first */
    private final ArrayDeque<T>             inactiveOrders = new ArrayDeque<>();

    public OrdersCache(MultiObjectPool<T> pool, OrdersCacheSettings settings) {
        this.pool = pool;
        this.maxInactiveOrders = settings.getMaxInactiveOrdersCacheSize();
    }

    public OrdersCache(Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory, OrdersCacheSettings settings) {
        this(new SingleThreadMultiObjectPool<>(settings.getInitialActiveOrdersCacheSize(), orderFactory, entryReqFactory), settings);
    }

    public MultiObjectPool<T> getPool() {
        return pool;
    }

    /**
     * Order with the given id anywhere in its chain, or null.
     */
    public T get(CharSequence orderId) {
        return orderId != null ? ordersById.get(orderId.toString()) : null;
    }

    /**
     * Adds a new order as active, under the id of its submit.
     */
    public void add(T order) {
        activeOrders.add(order);
        addId(order.getFirstOrder().getOrderId(), order);
    }

    public void addId(CharSequence orderId, T order) {
        ordersById.put(orderId.toString(), order);
    }

    /**
     * Active orders, oldest first.
     */
    public Collection<T> getActiveOrders() {
        return activeOrders;
    }

    /**
     * Moves an order that became final out of the active set; the oldest final orders past the
     * limit leave the cache. Does nothing for an order already moved.
     */
    public void onFinal(T order) {
        if (activeOrders.remove(order)) {
            inactiveOrders.add(order);
            while (inactiveOrders.size() > maxInactiveOrders)
                release(inactiveOrders.poll());
        }
    }

    /**
     * Gives back an entry request that left its order's chain; its id no longer finds the order.
     */
    public void release(OrderEntryReq entry) {
        ordersById.remove(entry.getOrderId().toString(), entry.getOrder());
        pool.release(entry);
    }

    /**
     * Gives back the order and all its records; its ids no longer find it.
     */
    public void release(T order) {
        for (OrderEntryReq e = order.getFirstOrder(); e != null; ) {
            OrderEntryReq next = e.getNext();
            release(e);
            e = next;
        }
        for (OrderCancelReq c = order.getCancelRequests(); c != null; ) {
            OrderCancelReq next = c.getNext();
            pool.release(c);
            c = next;
        }
        for (Trade t = order.getLastTrade(); t != null; ) {
            Trade prev = t.getPrev();
            pool.release(t);
            t = prev;
        }
        pool.release(order);
    }
}
