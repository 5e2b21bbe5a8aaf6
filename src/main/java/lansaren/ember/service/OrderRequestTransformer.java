package lansaren.ember.service;

import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassCancelRequest;
import lansaren.ember.message.trade.MutableOrderMassStatusRequest;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.MutableOrderStatusRequest;

/**
 * Request callbacks that take the mutable request types, so an implementation can change the
 * request it is given. There is one method per request type.
 */
public interface OrderRequestTransformer {
    boolean isReuseMutableRequest();

    void onNewOrderRequest(MutableOrderNewRequest request);

    void onReplaceOrderRequest(MutableOrderReplaceRequest request);

    void onCancelOrderRequest(MutableOrderCancelRequest request);

    void onMassCancelOrderRequest(MutableOrderMassCancelRequest request);

    void onOrderStatusRequest(MutableOrderStatusRequest request);

    void onMassOrderStatusRequest(MutableOrderMassStatusRequest request);
}
