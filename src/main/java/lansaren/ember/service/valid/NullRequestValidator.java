/*
 * Validator that accepts every request. Submit and modify never throw, and cancel always returns
 * null, the same value UnsafeOrderRequestValidator returns to allow a cancel.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.op.RequestRejectException;

public class NullRequestValidator<T extends Order> implements OrderRequestValidator<T> {

    @Override
    public void validateSubmit(T order, OrderNewRequest request, boolean isBootstrap, EpochClock clock) {
        // No-op
    }

    @Override
    public void validateModify(T order, OrderReplaceRequest request, boolean isBootstrap, EpochClock clock) {
        // No-op
    }

    @Override
    public RequestRejectException validateCancel(T order, OrderCancelRequest request, boolean isBootstrap) {
        return null;
    }

    /**
     * Reports both replace permissions as false, even though no request is ever checked.
     */
    @Override
    public boolean isTraderReplaceAllowed() {
        return false;
    }

    @Override
    public boolean isUserDataReplaceAllowed() {
        return false;
    }
}
