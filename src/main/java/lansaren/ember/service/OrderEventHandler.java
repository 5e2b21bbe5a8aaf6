/*
 * Fourteen void callbacks, one per concrete order event type; OrderMessageHandler extends this
 * interface with the request callbacks, so Ember receives both through one inheritance chain.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderPendingCancelEvent;
import lansaren.ember.message.trade.OrderPendingNewEvent;
import lansaren.ember.message.trade.OrderPendingReplaceEvent;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderRestateEvent;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;

/**
 * Receiver of order events, one callback per concrete event type.
 */
public interface OrderEventHandler {

    /**
     * Order has apply methods for the new, reject, cancel, cancel reject, replace, replace reject,
     * trade report, trade cancel and trade correct events, but none for the three pending events.
     */
    void onOrderPendingNewEvent(OrderPendingNewEvent event);

    void onOrderNewEvent(OrderNewEvent event);

    void onOrderRejectEvent(OrderRejectEvent event);

    void onOrderPendingCancelEvent(OrderPendingCancelEvent event);

    void onOrderCancelEvent(OrderCancelEvent event);

    void onOrderCancelRejectEvent(OrderCancelRejectEvent event);

    void onOrderPendingReplaceEvent(OrderPendingReplaceEvent event);

    void onOrderReplaceEvent(OrderReplaceEvent event);

    void onOrderReplaceRejectEvent(OrderReplaceRejectEvent event);

    void onOrderTradeReportEvent(OrderTradeReportEvent event);

    void onOrderTradeCancelEvent(OrderTradeCancelEvent event);

    void onOrderTradeCorrectEvent(OrderTradeCorrectEvent event);

    /**
     * Status and restate events, like the pending ones, have no apply method in Order.
     */
    void onOrderStatusEvent(OrderStatusEvent event);

    void onOrderRestateEvent(OrderRestateEvent event);
}
