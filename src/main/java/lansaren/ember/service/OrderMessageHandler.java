/*
 * Adds six order request callbacks to the inherited event callbacks. OrderRequestTransformer
 * repeats these request names over the mutable request types but is a separate interface, so an
 * implementer of this one does not implement that one.
 */
package lansaren.ember.service;

import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderMassCancelRequest;
import lansaren.ember.message.trade.OrderMassStatusRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusRequest;

/**
 * Receiver of order requests as well as order events.
 */
public interface OrderMessageHandler extends OrderEventHandler {

    void onNewOrderRequest(OrderNewRequest request);

    void onCancelOrderRequest(OrderCancelRequest request);

    void onReplaceOrderRequest(OrderReplaceRequest request);

    void onOrderStatusRequest(OrderStatusRequest request);

    void onMassOrderStatusRequest(OrderMassStatusRequest request);

    void onMassCancelOrderRequest(OrderMassCancelRequest request);
}
