/*
 * Contract for choosing the service id an order is sent to. BY_DESTINATION returns the order's
 * destination id as is, even when it is unset.
 */
package lansaren.ember.service.engine.router;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;

@FunctionalInterface
public interface OrderRouter {
    OrderRouter BY_DESTINATION = (request, order) -> order.getDestinationId();

    @Alphanumeric
    long getServiceId(OrderNewRequest request, EngineOrder order) throws RouteException;
}
