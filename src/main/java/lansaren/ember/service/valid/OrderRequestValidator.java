/*
 * Contract for request checks. The shown implementations reject a submit or modify by throwing,
 * but reject a cancel by returning the exception, with null meaning accepted.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.op.RequestRejectException;

public interface OrderRequestValidator<T extends Order> {

    void validateSubmit(T order, OrderNewRequest request, boolean isBootstrap, EpochClock clock);

    void validateModify(T order, OrderReplaceRequest request, boolean isBootstrap, EpochClock clock);

    /**
     * Unlike the other two checks, this one has no clock, so cancels are never checked for
     * timestamp age.
     */
    RequestRejectException validateCancel(T order, OrderCancelRequest request, boolean isBootstrap);

    /**
     * Lets callers know whether a replace may change the order's trader or user data.
     */
    boolean isTraderReplaceAllowed();

    boolean isUserDataReplaceAllowed();
}
