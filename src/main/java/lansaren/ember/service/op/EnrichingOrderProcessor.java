/*
 * Extends the full order processor so that each accepted order event and each outgoing request is
 * copied into a mutable message filled from the cached order, then handed to one
 * OrderMessageHandler delegate. Each event hook first runs the base implementation, which applies
 * the event to the cached order. Only when that returns true is the copy built, given the order's
 * clearing account if it has none, and forwarded, and the hook then returns true. Trade reports
 * also get a derived quantity and price when missing. Requests follow the same path, with an
 * optional router choosing the destination of new orders.
 */
package lansaren.ember.service.op;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.Factory;
import lansaren.anvil.util.clock.SystemEpochClock;
import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.MutableOrderCancelRejectEvent;
import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderPendingCancelEvent;
import lansaren.ember.message.trade.MutableOrderPendingNewEvent;
import lansaren.ember.message.trade.MutableOrderPendingReplaceEvent;
import lansaren.ember.message.trade.MutableOrderRejectEvent;
import lansaren.ember.message.trade.MutableOrderReplaceEvent;
import lansaren.ember.message.trade.MutableOrderReplaceRejectEvent;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.MutableOrderStatusEvent;
import lansaren.ember.message.trade.MutableOrderTradeCancelEvent;
import lansaren.ember.message.trade.MutableOrderTradeCorrectEvent;
import lansaren.ember.message.trade.MutableOrderTradeReportEvent;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderPendingCancelEvent;
import lansaren.ember.message.trade.OrderPendingNewEvent;
import lansaren.ember.message.trade.OrderPendingReplaceEvent;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.service.OrderEventHandler;
import lansaren.ember.service.OrderMessageHandler;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.engine.TradingMessages;
import lansaren.ember.service.engine.router.OrderRouter;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;

public class EnrichingOrderProcessor<T extends EnrichedOrder> extends FullOrderProcessorEx<T> {

    /**
     * Receives every enriched request and event; this class sends to no other handler.
     */
    private final OrderMessageHandler delegate;
    /**
     * May be null; in that case new orders are not routed and keep their existing destination.
     */
    private final OrderRouter         orderRouter;

    /**
     * Both shorter constructors fill in defaults: cache settings first, then an entry-request
     * factory that creates OrderEntryReq instances.
     */
    public EnrichingOrderProcessor(OrderMessageHandler delegate, Factory<T> orderFactory, OrderRouter orderRouter) {
        this(delegate, orderFactory, orderRouter, new OrdersCacheSettings());
    }

    public EnrichingOrderProcessor(OrderMessageHandler delegate, Factory<T> orderFactory, OrderRouter orderRouter, OrdersCacheSettings cacheSettings) {
        this(delegate, orderFactory, OrderEntryReq::new, orderRouter, cacheSettings);
    }

    public EnrichingOrderProcessor(OrderMessageHandler delegate, Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory,
                                   OrderRouter orderRouter, OrdersCacheSettings cacheSettings) {
        // No request validator is passed, the system epoch clock supplies time, and each processor
        // builds its own TradingMessages instance for the enriched copies.
        super(orderFactory, entryReqFactory, cacheSettings, null, SystemEpochClock.INSTANCE, new TradingMessages(1L));
        this.delegate = delegate;
        this.orderRouter = orderRouter;
    }

    @Override
    public boolean onOrderPendingNew(T order, OrderPendingNewEvent event) {
        // The base hook applies the event to the cached order first. A false result means the
        // event is dropped and never reaches the delegate.
        if (super.onOrderPendingNew(order, event)) {
            // Enrichment runs after the base update, so fields read from the order already reflect
            // this event; the order's source id is carried on the copy.
            MutableOrderPendingNewEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            // An account set on the event is kept; the order's clearing account only fills the
            // gap. Every hook below applies the same fallback.
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderPendingNewEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderNew(T order, OrderNewEvent event) {
        if (super.onOrderNew(order, event)) {
            MutableOrderNewEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderNewEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderReject(T order, OrderRejectEvent event) {
        if (super.onOrderReject(order, event)) {
            MutableOrderRejectEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderRejectEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderPendingCancel(T order, OrderPendingCancelEvent event) {
        if (super.onOrderPendingCancel(order, event)) {
            MutableOrderPendingCancelEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderPendingCancelEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderCancel(T order, OrderCancelEvent event) {
        if (super.onOrderCancel(order, event)) {
            MutableOrderCancelEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderCancelEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderCancelReject(T order, OrderCancelRejectEvent event) {
        if (super.onOrderCancelReject(order, event)) {
            MutableOrderCancelRejectEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderCancelRejectEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderPendingReplace(T order, OrderPendingReplaceEvent event) {
        if (super.onOrderPendingReplace(order, event)) {
            MutableOrderPendingReplaceEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderPendingReplaceEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderReplace(T order, OrderReplaceEvent event) {
        if (super.onOrderReplace(order, event)) {
            MutableOrderReplaceEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderReplaceEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onOrderReplaceReject(T order, OrderReplaceRejectEvent event) {
        if (super.onOrderReplaceReject(order, event)) {
            MutableOrderReplaceRejectEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderReplaceRejectEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTradeReport(T order, OrderTradeReportEvent event) {
        // Totals are read before the base update because that update adds this fill to them. The
        // difference afterwards is the size and value of this fill alone.
        long previousTotalQuantity = order.getTotalExecutedQuantity();
        long previousTotalValue = order.getTotalExecutedValue();
        if (super.onTradeReport(order, event)) {
            MutableOrderTradeReportEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            // If either quantity or price is missing, both are replaced. For example, if totals go
            // from quantity 100 and value 1000 to 150 and 1525, the quantity becomes 50 and the
            // price 525 / 50 = 10.5. The values are Decimal64 numbers held in longs, so all
            // arithmetic goes through Decimal64Utils rather than long operators.
            if (!m.hasTradeQuantity() || !m.hasTradePrice()) {
                m.setTradeQuantity(Decimal64Utils.subtract(order.getTotalExecutedQuantity(), previousTotalQuantity));
                // The price divides by the quantity just set, so it is the average price of the
                // value this fill added.
                m.setTradePrice(Decimal64Utils.divide(Decimal64Utils.subtract(order.getTotalExecutedValue(), previousTotalValue), m.getTradeQuantity()));
            }
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderTradeReportEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTradeCancel(T order, OrderTradeCancelEvent event) {
        if (super.onTradeCancel(order, event)) {
            MutableOrderTradeCancelEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderTradeCancelEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTradeCorrect(T order, OrderTradeCorrectEvent event) {
        if (super.onTradeCorrect(order, event)) {
            MutableOrderTradeCorrectEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderTradeCorrectEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onOrderStatus(T order, OrderStatusEvent event) {
        // Status events follow the same accept, enrich, fill account and forward path as the other
        // hooks.
        if (super.onOrderStatus(order, event)) {
            MutableOrderStatusEvent m = tradingMessages.enrich(event, order, order.getSourceId());
            if (!m.hasClearingAccount()) {
                m.setClearingAccount(order.getClearingAccount());
            }
            delegate.onOrderStatusEvent(m);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void handleNewOrderRequest(OrderNewRequest request, T order) {
        // The router picks a service id from the request and order. It is stored on the order
        // before enrichment, which reads from the order.
        if (orderRouter != null) {
            order.setDestination(orderRouter.getServiceId(request, order));
        }
        // No clearing-account fallback is applied to new requests, unlike cancel and replace.
        MutableOrderNewRequest newRequest = tradingMessages.enrich(request, order);
        delegate.onNewOrderRequest(newRequest);
    }

    @Override
    protected void handleCancelOrderRequest(OrderCancelRequest request, T order) {
        MutableOrderCancelRequest cancelRequest = tradingMessages.enrich(request, order);
        // Cancel and replace requests get the order's clearing account when they carry none, as
        // the events do.
        if (!cancelRequest.hasClearingAccount()) {
            cancelRequest.setClearingAccount(order.getClearingAccount());
        }
        delegate.onCancelOrderRequest(cancelRequest);
    }

    @Override
    protected void handleReplaceOrderRequest(OrderReplaceRequest request, T order) {
        MutableOrderReplaceRequest replaceRequest = tradingMessages.enrich(request, order);
        if (!replaceRequest.hasClearingAccount()) {
            replaceRequest.setClearingAccount(order.getClearingAccount());
        }
        delegate.onReplaceOrderRequest(replaceRequest);
    }

    /**
     * Status requests produce nothing here, and no event is sent to the delegate.
     */
    @Override
    protected void handleOrderStatusRequest(T order, OrderStatusRequest request) {

    }

    @Override
    protected OrderEventHandler getEventService(long destinationId) {
        // All outbound traffic goes to the delegate. Any base-class path that asks for a
        // per-destination event service fails with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }
}
