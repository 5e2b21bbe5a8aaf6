/*
 * Declares one callback per order event kind, each taking the Mutable form of that event, plus a
 * boolean query. The fourteen callbacks cover the same event kinds that OrderEventDispatcher
 * routes, so an implementation can be kept in step with that dispatcher when event kinds are
 * added.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.MutableOrderCancelRejectEvent;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderPendingCancelEvent;
import lansaren.ember.message.trade.MutableOrderPendingNewEvent;
import lansaren.ember.message.trade.MutableOrderPendingReplaceEvent;
import lansaren.ember.message.trade.MutableOrderRejectEvent;
import lansaren.ember.message.trade.MutableOrderReplaceEvent;
import lansaren.ember.message.trade.MutableOrderReplaceRejectEvent;
import lansaren.ember.message.trade.MutableOrderRestateEvent;
import lansaren.ember.message.trade.MutableOrderStatusEvent;
import lansaren.ember.message.trade.MutableOrderTradeCancelEvent;
import lansaren.ember.message.trade.MutableOrderTradeCorrectEvent;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;

public interface OrderEventTransformer {
    /**
     * A plain flag with no parameters; nothing in this interface acts on it, so what it changes is
     * set by implementations and the code that reads it.
     */
    boolean isReuseMutableEvent();

    /**
     * Parameters are the Mutable event classes, not the OrderEvent types that OrderEventDispatcher
     * passes, so a caller holding only an OrderEvent needs a Mutable instance to call these
     * methods.
     */
    void onOrderPendingNewEvent(MutableOrderPendingNewEvent event);

    void onOrderNewEvent(MutableOrderNewEvent event);

    void onOrderRejectEvent(MutableOrderRejectEvent event);

    void onOrderPendingCancelEvent(MutableOrderPendingCancelEvent event);

    void onOrderCancelEvent(MutableOrderCancelEvent event);

    void onOrderCancelRejectEvent(MutableOrderCancelRejectEvent event);

    void onOrderPendingReplaceEvent(MutableOrderPendingReplaceEvent event);

    void onOrderReplaceEvent(MutableOrderReplaceEvent event);

    void onOrderReplaceRejectEvent(MutableOrderReplaceRejectEvent event);

    void onOrderTradeReportEvent(MutableOrderTradeReportEvent event);

    void onOrderTradeCancelEvent(MutableOrderTradeCancelEvent event);

    void onOrderTradeCorrectEvent(MutableOrderTradeCorrectEvent event);

    void onOrderStatusEvent(MutableOrderStatusEvent event);

    void onOrderRestateEvent(MutableOrderRestateEvent event);
}
