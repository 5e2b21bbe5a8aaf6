/*
 * Extends event routing to trade API messages: order requests and mass requests go to their own
 * handler callbacks, and any message that is an OrderEvent is handed to the inherited event
 * dispatch.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderMassCancelRequest;
import lansaren.ember.message.trade.OrderMassStatusRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.message.trade.TradeApiMessage;

public class OrderMessageDispatcher extends OrderEventDispatcher<OrderMessageHandler> {
    public OrderMessageDispatcher(OrderMessageHandler delegate) {
        super(delegate);
    }

    /**
     * Branches run in order and stop at the first match; OrderEvent is tested before the mass
     * requests, and an OrderEvent subtype with no branch in the parent fails inside super.dispatch
     * rather than reaching this method's exception.
     */
    public void dispatch(TradeApiMessage msg) {
        if (msg instanceof OrderNewRequest) {
            delegate.onNewOrderRequest((OrderNewRequest) msg);
        }
        else if (msg instanceof OrderCancelRequest) {
            delegate.onCancelOrderRequest((OrderCancelRequest) msg);
        }
        else if (msg instanceof OrderReplaceRequest) {
            delegate.onReplaceOrderRequest((OrderReplaceRequest) msg);
        }
        else if (msg instanceof OrderStatusRequest) {
            delegate.onOrderStatusRequest((OrderStatusRequest) msg);
        } else if (msg instanceof OrderEvent) {
            super.dispatch((OrderEvent) msg);
        }
        else if (msg instanceof OrderMassStatusRequest) {
            delegate.onMassOrderStatusRequest((OrderMassStatusRequest) msg);
        }
        else if (msg instanceof OrderMassCancelRequest) {
            delegate.onMassCancelOrderRequest((OrderMassCancelRequest) msg);
        }
        else {
            // A null message fails every test and throws NullPointerException at getClass instead.
            throw new IllegalArgumentException(msg.getClass().getSimpleName());
        }
    }

}
