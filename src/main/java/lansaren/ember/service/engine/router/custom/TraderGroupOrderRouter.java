/*
 * Redirects orders addressed to one configured destination, based on the trader group of the
 * order. Orders for any other destination pass through unchanged.
 */
package lansaren.ember.service.engine.router.custom;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;
import lansaren.ember.service.engine.router.OrderRouter;
import lansaren.ember.service.engine.router.RouteException;
import lansaren.util.collections.CharSequenceToLongMap;

public class TraderGroupOrderRouter implements OrderRouter {
    @Alphanumeric
    private final long                      interceptedDestination;
    private final CharSequenceToLongMap     traderGroupToDestination;

    public TraderGroupOrderRouter (
        @Alphanumeric long interceptedDestination,
        CharSequenceToLongMap traderGroupToDestination
    ) {
        this.interceptedDestination = interceptedDestination;
        this.traderGroupToDestination = traderGroupToDestination;
    }

    @Override
    @Alphanumeric
    public long getServiceId(OrderNewRequest request, EngineOrder order) throws RouteException {
        long    result = order.getDestinationId();

        // Only the intercepted destination is remapped; every other destination id, including
        // unset, is returned unchanged.
        if (result == interceptedDestination) {
            CharSequence    traderGroup = order.getTraderGroup();

            // A null or empty trader group skips the lookup, so the order keeps the intercepted
            // destination.
            if (!CharSequenceUtil.isEmptyOrNull(traderGroup)) {
                // Long.MIN_VALUE is the lookup's miss value, so an unmapped group also keeps the
                // intercepted destination. For example, if group G maps to 7, an order for the
                // intercepted id with group G goes to 7.
                long    destinationId = traderGroupToDestination.get(traderGroup, Long.MIN_VALUE);

                if (destinationId != Long.MIN_VALUE)
                    result = destinationId;
            }
        }

        return result;
    }
}
