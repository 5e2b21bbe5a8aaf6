/*
 * Routes an order to its own destination id, or to a configured default destination. It can
 * optionally try the exchange id first when no destination is given.
 */
package lansaren.ember.service.engine.router;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;

public class SimpleOrderRouter implements OrderRouter {
    @Alphanumeric
    private final long  defaultDestination;
    private final boolean   force;
    private final boolean   fallbackToExchange;

    public SimpleOrderRouter(long defaultDestination, boolean force, boolean fallbackToExchange) {
        this.defaultDestination = defaultDestination;
        this.force = force;
        this.fallbackToExchange = fallbackToExchange;
    }

    @Override
    @Alphanumeric
    public long getServiceId(OrderNewRequest request, EngineOrder order) throws RouteException {
        long    result = order.getDestinationId();

        // The exchange id is tried only when the destination is unset; a set destination is never
        // replaced by it.
        if (result == Long.MIN_VALUE && fallbackToExchange)
            result = order.getExchangeId(); // Route to EXCHANGE_ID instruments to appropriate service if DESTINATION_ID is not provided

        // When force is true, the default is always returned. Otherwise the default covers an id
        // that is still unset, for example with no destination and fallbackToExchange false.
        return result == Long.MIN_VALUE || force ? defaultDestination : result;
    }
}
