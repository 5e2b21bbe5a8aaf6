/*
 * Adds one rule on top of the full order processor: an accepted cancel reject that marks the order
 * as unknown to the venue is turned into a cancel of that order. The three constructors only
 * forward their arguments to the base class.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.Factory;
import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.engine.TradingMessages;
import lansaren.ember.service.oms.cache.OrdersCache;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;
import lansaren.ember.service.valid.OrderRequestValidator;

public abstract class FullOrderProcessorEx<T extends Order> extends FullOrderProcessor<T> {

    public FullOrderProcessorEx(Factory<T> orderFactory, OrdersCacheSettings cacheSettings, OrderRequestValidator<T> validator, EpochClock clock, TradingMessages tradingMessages) {
        super(orderFactory, cacheSettings, validator, clock, tradingMessages);
    }

    public FullOrderProcessorEx(Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory, OrdersCacheSettings cacheSettings, OrderRequestValidator<T> validator,
                                EpochClock clock, TradingMessages tradingMessages) {
        super(orderFactory, entryReqFactory, cacheSettings, validator, clock, tradingMessages);
    }

    public FullOrderProcessorEx(OrdersCache<T> cache, OrderRequestValidator<T> validator, EpochClock clock, TradingMessages tradingMessages) {
        super(cache, validator, clock, tradingMessages);
    }

    @Override
    public boolean onOrderCancelReject(T order, OrderCancelRejectEvent event) {
        // The state is read before the base update because that update may change it. The order
        // must have been active before the reject and still be active after it.
        OrderState previousState = order.getState();
        boolean accepted = super.onOrderCancelReject(order, event);
        // A cancel reject for an order unknown to the venue turns the order into a cancelled one
        if (accepted && previousState.isActive() && event.getLansarenRejectCode() == 11 && order.isActive() && order.getState() != OrderState.UNACKNOWLEDGED) {
            MutableOrderCancelEvent e = tradingMessages.enrichAsCancelEvent(event, order, order.getSourceId());
            e.setReason("CancelReject detected unknown order");
            // The synthetic cancel runs through onOrderCancel, which dispatches to the subclass
            // hook, so in EnrichingOrderProcessor the delegate receives an enriched cancel event.
            onOrderCancel(order, e);
            // Returning false makes an overriding hook that checks this result, such as
            // EnrichingOrderProcessor's, skip forwarding the reject. The delegate therefore sees
            // only the cancel.
            return false;
        }
        return accepted;
    }
}
