/*
 * Routes an OrderEvent to the matching typed callback of a handler given at construction. dispatch
 * tests the event against fourteen concrete event types in a fixed order, casts it, and calls one
 * handler method. The handler field is protected, so subclasses such as OrderMessageDispatcher can
 * add routes for other message kinds and fall back to this method. An unrecognised type ends in an
 * exception rather than being ignored.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderEvent;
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

public class OrderEventDispatcher<E extends OrderEventHandler> {
    /**
     * Set once in the constructor and used by every dispatch call; the generic type lets
     * subclasses call handler methods that OrderEventHandler itself does not declare.
     */
    protected final E delegate;

    public OrderEventDispatcher(E delegate) {
        this.delegate = delegate;
    }


    /**
     * Checks run top to bottom and stop at the first match, so an object that was an instance of
     * two listed types would reach only the earlier branch's callback; a new event type needs its
     * own branch here or it falls through to the exception.
     */
    public void dispatch(OrderEvent event) {
        if (event instanceof OrderNewEvent) {
            delegate.onOrderNewEvent((OrderNewEvent) event);
        }
        else if (event instanceof OrderCancelEvent) {
            delegate.onOrderCancelEvent((OrderCancelEvent) event);
        }
        else if (event instanceof OrderTradeReportEvent) {
            delegate.onOrderTradeReportEvent((OrderTradeReportEvent) event);
        }
        else if (event instanceof OrderRejectEvent) {
            delegate.onOrderRejectEvent((OrderRejectEvent) event);
        }
        else if (event instanceof OrderReplaceEvent) {
            delegate.onOrderReplaceEvent((OrderReplaceEvent) event);
        }
        else if (event instanceof OrderPendingNewEvent) {
            delegate.onOrderPendingNewEvent((OrderPendingNewEvent) event);
        }
        else if (event instanceof OrderPendingCancelEvent) {
            delegate.onOrderPendingCancelEvent((OrderPendingCancelEvent) event);
        }
        else if (event instanceof OrderPendingReplaceEvent) {
            delegate.onOrderPendingReplaceEvent((OrderPendingReplaceEvent) event);
        }
        else if (event instanceof OrderStatusEvent) {
            delegate.onOrderStatusEvent((OrderStatusEvent) event);
        }
        else if (event instanceof OrderTradeCancelEvent) {
            delegate.onOrderTradeCancelEvent((OrderTradeCancelEvent) event);
        }
        else if (event instanceof OrderTradeCorrectEvent) {
            delegate.onOrderTradeCorrectEvent((OrderTradeCorrectEvent) event);
        }
        else if (event instanceof OrderCancelRejectEvent) {
            delegate.onOrderCancelRejectEvent((OrderCancelRejectEvent) event);
        }
        else if (event instanceof OrderReplaceRejectEvent) {
            delegate.onOrderReplaceRejectEvent((OrderReplaceRejectEvent) event);
        }
        else if (event instanceof OrderRestateEvent) {
            delegate.onOrderRestateEvent((OrderRestateEvent) event);
        }
        else {
            // The exception message is the simple class name of the unrecognised event; a null
            // event fails every instanceof test and then throws NullPointerException at getClass.
            throw new IllegalArgumentException(event.getClass().getSimpleName());
        }

    }
}
