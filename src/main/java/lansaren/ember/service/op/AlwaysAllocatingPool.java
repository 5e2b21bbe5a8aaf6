/*
 * Meets the pool contract without any pooling. Every borrow returns a new object, built by the
 * given factories for orders and entry requests and by plain constructors for cancel requests and
 * trades. Release does nothing, which leaves discarded objects to the garbage collector.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.Factory;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;
import lansaren.ember.util.MultiObjectPool;

public class AlwaysAllocatingPool<T extends Order> implements MultiObjectPool<T> {
    private final Factory<T>           orderFactory;
    private final Factory<OrderEntryReq> entryReqFactory;

    public AlwaysAllocatingPool(Factory<T> orderFactory) {
        // Entry requests default to the plain OrderEntryReq constructor.
        this(orderFactory, OrderEntryReq::new);
    }

    public AlwaysAllocatingPool(Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory) {
        this.orderFactory = orderFactory;
        this.entryReqFactory = entryReqFactory;
    }

    @Override
    public T borrowOrder() { return orderFactory.create(); }

    @Override
    public OrderEntryReq borrowOrderEntryReq() {
        return entryReqFactory.create();
    }

    @Override
    public OrderCancelReq borrowCancelReq() {
        return new OrderCancelReq();
    }

    @Override
    public Trade borrowTradeEvent() {
        return new Trade();
    }

    /**
     * Nothing is reused, so a released object is simply dropped and the caller may still hold it.
     */
    @Override
    public void release(T order) {}

    @Override
    public void release(OrderEntryReq entry) { }

    @Override
    public void release(OrderCancelReq entry) { }

    @Override
    public void release(Trade entry) { }

    @Override
    public int getUsedOrdersCount() {
        return 0;
    }

    @Override
    public int getMaxUsedOrdersCount() {
        return 0;
    }

    @Override
    public int getUsedEventsCount() {
        return 0;
    }

    @Override
    public int getMaxUsedEventsCount() {
        return 0;
    }
}
