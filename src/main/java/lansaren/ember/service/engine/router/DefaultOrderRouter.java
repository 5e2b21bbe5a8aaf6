/*
 * Sends an order to the destination id already on the order. When that id is unset
 * (Long.MIN_VALUE), it falls back to the broker id of the order's instrument.
 */
package lansaren.ember.service.engine.router;

import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;
import lansaren.ember.service.data.ExtendedInstrumentInfo;

public class DefaultOrderRouter implements OrderRouter {
    @Override
    public long getServiceId(OrderNewRequest request, EngineOrder order) throws RouteException {
        long destinationId = order.getDestinationId();
        if (destinationId == Long.MIN_VALUE) {
            ExtendedInstrumentInfo instrument = order.getInstrument();
            if (instrument != null && instrument.getBrokerId() != Long.MIN_VALUE) {
                return instrument.getBrokerId();
            }
            // Neither the order nor its instrument names a target, so the unset marker is passed
            // back to the caller.
            return Long.MIN_VALUE;
        } else
            return destinationId;
    }
}
