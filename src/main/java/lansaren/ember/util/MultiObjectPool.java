package lansaren.ember.util;

import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;

/**
 * Pool of orders and of the records attached to them. Each borrowed object is released once.
 * Entry requests, cancel requests and trades count together as events.
 */
public interface MultiObjectPool<T extends Order> {

    T borrowOrder();

    OrderEntryReq borrowOrderEntryReq();

    OrderCancelReq borrowCancelReq();

    Trade borrowTradeEvent();

    void release(T order);

    void release(OrderEntryReq entry);

    void release(OrderCancelReq entry);

    void release(Trade entry);

    int getUsedOrdersCount();

    int getMaxUsedOrdersCount();

    int getUsedEventsCount();

    int getMaxUsedEventsCount();
}
