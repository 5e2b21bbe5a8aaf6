/*
 * Turns incoming requests and events into changes on pooled orders of type T kept in an
 * OrdersCache, and shares that cache's pool, so orders, entry requests, cancel requests and trades
 * are all borrowed and returned through one pool. A request builds or looks up its order, may pass
 * through the validator, and then either goes back to its source as a reject or reaches its
 * abstract handle hook. Events for order ids missing from the cache are dropped. The three reject
 * events and the status event are single reused instances that fill refills for every message.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.Factory;
import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.MutableOrderCancelRejectEvent;
import lansaren.ember.message.trade.MutableOrderEvent;
import lansaren.ember.message.trade.MutableOrderRejectEvent;
import lansaren.ember.message.trade.MutableOrderReplaceRejectEvent;
import lansaren.ember.message.trade.MutableOrderStatusEvent;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderListRequest;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderPendingCancelEvent;
import lansaren.ember.message.trade.OrderPendingNewEvent;
import lansaren.ember.message.trade.OrderPendingReplaceEvent;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderRestateEvent;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderStatusRequest;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.TradeApiMessage;
import lansaren.ember.service.OrderEventHandler;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;
import lansaren.ember.service.engine.TradingMessages;
import lansaren.ember.service.oms.cache.OrdersCache;
import lansaren.ember.service.oms.cache.OrdersCacheSettings;
import lansaren.ember.service.valid.InvalidOrderException;
import lansaren.ember.service.valid.OrderRequestValidator;
import lansaren.ember.util.MultiObjectPool;

/**
 * Keeps the orders in a cache and moves them by requests and events. A request is validated when
 * a validator is set; a refused one is answered with a reject event through the event service of
 * its source, and only an accepted one reaches its handle hook. Each event goes to the hook of its
 * type, which applies it to the order and returns whether it was accepted. Not thread-safe.
 */
public abstract class FullOrderProcessor<T extends Order> {

    /**
     * Reason sent in the reject when a cancel or replace names an order id that the cache doesn't
     * hold.
     */
    private static final String                     UNKNOWN_ORDER = "Unknown order";

    private final OrdersCache<T>                    cache;
    /**
     * Taken from the cache, so objects borrowed here and objects the cache releases come from the
     * same pool.
     */
    private final MultiObjectPool<T>                pool;
    /** May be null */
    private final OrderRequestValidator<T>          validator;
    private final EpochClock                        clock;
    /** May be null */
    protected TradingMessages                       tradingMessages;

    /**
     * Each of these four events is one instance that fill clears and refills for every message of
     * its kind. A receiving handler must read it before returning and must not keep it, because
     * the next reject or status of that kind overwrites it.
     */
    private final MutableOrderRejectEvent           orderReject = new MutableOrderRejectEvent();
    private final MutableOrderCancelRejectEvent     cancelReject = new MutableOrderCancelRejectEvent();
    private final MutableOrderReplaceRejectEvent    replaceReject = new MutableOrderReplaceRejectEvent();
    private final MutableOrderStatusEvent           orderStatus = new MutableOrderStatusEvent();

    public FullOrderProcessor(Factory<T> orderFactory, OrdersCacheSettings cacheSettings, OrderRequestValidator<T> validator, EpochClock clock, TradingMessages tradingMessages) {
        // Defaults the entry request factory to plain OrderEntryReq instances.
        this(orderFactory, OrderEntryReq::new, cacheSettings, validator, clock, tradingMessages);
    }

    public FullOrderProcessor(Factory<T> orderFactory, Factory<OrderEntryReq> entryReqFactory, OrdersCacheSettings cacheSettings, OrderRequestValidator<T> validator,
                              EpochClock clock, TradingMessages tradingMessages) {
        this(new OrdersCache<>(orderFactory, entryReqFactory, cacheSettings), validator, clock, tradingMessages);
    }

    public FullOrderProcessor(OrdersCache<T> cache, OrderRequestValidator<T> validator, EpochClock clock, TradingMessages tradingMessages) {
        this.cache = cache;
        this.pool = cache.getPool();
        this.validator = validator;
        this.clock = clock;
        this.tradingMessages = tradingMessages;
    }

    /**
     * Called only for a request that passed validation, after the order holds its first entry
     * request and has been added to the cache.
     */
    protected abstract void handleNewOrderRequest(OrderNewRequest request, T order);

    /**
     * Called after the cancel request has been attached to the order.
     */
    protected abstract void handleCancelOrderRequest(OrderCancelRequest request, T order);

    /**
     * Called after endReplace(true) kept the replace in the order's chain and the replace's new
     * order id was added to the cache.
     */
    protected abstract void handleReplaceOrderRequest(OrderReplaceRequest request, T order);

    /**
     * Called only when the request's order id is found in the cache.
     */
    protected abstract void handleOrderStatusRequest(T order, OrderStatusRequest request);

    /**
     * Where events for the given destination go: rejects of refused requests.
     */
    protected abstract OrderEventHandler getEventService(long destinationId);

    /* ********* requests ********* */

    public void onNewOrderRequest(OrderNewRequest request) {
        // The order and its first entry request are built before validation, so the validator sees
        // the complete order. On refusal the order goes to cache.release instead of cache.add, so
        // a refused new order is never added to the cache.
        T order = pool.borrowOrder();
        order.copyFrom(request);
        order.setFirstOrder(pool.borrowOrderEntryReq().copyFromSubmit(order, request));
        if (validator != null) {
            try {
                validator.validateSubmit(order, request, false, clock);
            } catch (RequestRejectException | InvalidOrderException e) {
                cache.release(order);
                // The reject carries the refused request's own order id and the exception message
                // as its reason, for example "Order quantity must be positive" for BAD_ORDER_QTY.
                MutableOrderRejectEvent reject = fill(orderReject, request, request.getOrderId(), e.getMessage());
                getEventService(request.getSourceId()).onOrderRejectEvent(reject);
                return;
            }
        }
        cache.add(order);
        handleNewOrderRequest(request, order);
    }

    public void onCancelOrderRequest(OrderCancelRequest request) {
        T order = cache.get(request.getOrderId());
        // refusal starts as UNKNOWN_ORDER and becomes null for a known order unless the validator
        // returns an exception; validateCancel returns its refusal instead of throwing it. Without
        // a validator, every cancel of a known order is accepted.
        String refusal = UNKNOWN_ORDER;
        if (order != null) {
            RequestRejectException e = validator != null ? validator.validateCancel(order, request, false) : null;
            refusal = e != null ? e.getMessage() : null;
        }
        if (refusal != null) {
            MutableOrderCancelRejectEvent reject = fill(cancelReject, request, request.getOrderId(), refusal);
            getEventService(request.getSourceId()).onOrderCancelRejectEvent(reject);
            return;
        }
        // The cancel request is attached before the hook runs, so the hook finds it on the order.
        OrderCancelReq cancel = pool.borrowCancelReq();
        cancel.setRequestId(request.getRequestId());
        order.addCancelRequest(cancel);
        handleCancelOrderRequest(request, order);
    }

    /**
     * The replace is linked as the order's newest request before it is validated.
     */
    public void onReplaceOrderRequest(OrderReplaceRequest request) {
        T order = cache.get(request.getOriginalOrderId());
        String refusal = UNKNOWN_ORDER;
        if (order != null) {
            // endReplace(true) keeps the linked entry. On refusal, whatever endReplace returns, if
            // not null, is released back to the pool.
            order.beginReplace(pool.borrowOrderEntryReq().copyFromReplace(order, request));
            // Reset here because UNKNOWN_ORDER applies only to an original order id that is
            // missing from the cache.
            refusal = null;
            if (validator != null) {
                try {
                    validator.validateModify(order, request, false, clock);
                } catch (RequestRejectException | InvalidOrderException e) {
                    refusal = e.getMessage();
                }
            }
            OrderEntryReq refused = order.endReplace(refusal == null);
            if (refused != null)
                pool.release(refused);
        }
        if (refusal != null) {
            // The reject's order id is the replace's new id, and originalOrderId names the order
            // it tried to change.
            MutableOrderReplaceRejectEvent reject = fill(replaceReject, request, request.getOrderId(), refusal);
            reject.setOriginalOrderId(request.getOriginalOrderId());
            getEventService(request.getSourceId()).onOrderReplaceRejectEvent(reject);
            return;
        }
        // The new order id joins the cache only after acceptance; a refused replace returns before
        // this line, so its id finds nothing.
        cache.addId(request.getOrderId(), order);
        handleReplaceOrderRequest(request, order);
    }

    /**
     * A request for an unknown order is ignored.
     */
    public void onOrderStatusRequest(OrderStatusRequest request) {
        T order = cache.get(request.getOrderId());
        if (order != null)
            handleOrderStatusRequest(order, request);
    }

    /**
     * Hands a status event for each active order of the requester, addressed back to it, to the
     * {@link #onOrderStatus} hook.
     */
    public void onOrderListRequest(OrderListRequest request) {
        // Only active orders whose source id equals the requester's are reported; with none, no
        // status is produced. Every report reuses the single orderStatus instance, so each
        // onOrderStatus call must finish with it before the next order refills it.
        for (T order : cache.getActiveOrders()) {
            if (order.getSourceId() != request.getSourceId())
                continue;
            // The reason is null and the order id is the order's current one; cumulative quantity
            // and average price come from the order's executed totals.
            MutableOrderStatusEvent status = fill(orderStatus, request, order.getOrderId(), null);
            status.setSymbol(order.getSymbol());
            status.setSide(order.getSide());
            status.setQuantity(order.getQuantity());
            status.setLimitPrice(order.getLimitPrice());
            status.setCumulativeQuantity(order.getTotalExecutedQuantity());
            status.setAveragePrice(order.getAvgExecutedPrice());
            status.setAccount(order.getAccount());
            status.setTraderId(order.getTrader());
            status.setClearingAccount(order.getClearingAccount());
            onOrderStatus(order, status);
        }
    }

    /**
     * Clears the reusable event and addresses it back to the request's source.
     */
    private <E extends MutableOrderEvent> E fill(E event, TradeApiMessage request, CharSequence orderId, CharSequence reason) {
        // Clearing first drops fields left over from the previous use of the same instance, such
        // as originalOrderId on a replace reject.
        event.clear();
        event.setOrderId(orderId);
        // Source and destination are swapped: a request from source 7 to destination 3 yields an
        // event from 3 back to 7.
        event.setSourceId(request.getDestinationId());
        event.setDestinationId(request.getSourceId());
        event.setTimestamp(clock.time());
        event.setReason(reason);
        return event;
    }

    /* ********* events: find the order, apply, move a final one out of the active set ********* */

    public void onOrderPendingNewEvent(OrderPendingNewEvent event) {
        // Each event method looks the order up by the event's order id and ignores the event when
        // none is found. The hook's boolean result is not used here, and checkFinal runs after the
        // hook whatever it returned.
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderPendingNew(order, event);
            checkFinal(order);
        }
    }

    public void onOrderNewEvent(OrderNewEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderNew(order, event);
            checkFinal(order);
        }
    }

    public void onOrderRejectEvent(OrderRejectEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderReject(order, event);
            checkFinal(order);
        }
    }

    public void onOrderPendingCancelEvent(OrderPendingCancelEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderPendingCancel(order, event);
            checkFinal(order);
        }
    }

    public void onOrderCancelEvent(OrderCancelEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderCancel(order, event);
            checkFinal(order);
        }
    }

    public void onOrderCancelRejectEvent(OrderCancelRejectEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderCancelReject(order, event);
            checkFinal(order);
        }
    }

    public void onOrderPendingReplaceEvent(OrderPendingReplaceEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderPendingReplace(order, event);
            checkFinal(order);
        }
    }

    public void onOrderReplaceEvent(OrderReplaceEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderReplace(order, event);
            checkFinal(order);
        }
    }

    public void onOrderReplaceRejectEvent(OrderReplaceRejectEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderReplaceReject(order, event);
            checkFinal(order);
        }
    }

    public void onOrderTradeReportEvent(OrderTradeReportEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onTradeReport(order, event);
            checkFinal(order);
        }
    }

    public void onOrderTradeCancelEvent(OrderTradeCancelEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onTradeCancel(order, event);
            checkFinal(order);
        }
    }

    public void onOrderTradeCorrectEvent(OrderTradeCorrectEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onTradeCorrect(order, event);
            checkFinal(order);
        }
    }

    public void onOrderStatusEvent(OrderStatusEvent event) {
        T order = cache.get(event.getOrderId());
        if (order != null) {
            onOrderStatus(order, event);
            checkFinal(order);
        }
    }

    /**
     * Restatements change nothing.
     */
    public void onOrderRestateEvent(OrderRestateEvent event) {
    }

    /**
     * Restate events skip this step, so they never reach cache.onFinal.
     */
    private void checkFinal(T order) {
        if (order.isFinal())
            cache.onFinal(order);
    }

    /* ********* event hooks: apply the event, return whether it was accepted ********* */

    public boolean onOrderPendingNew(T order, OrderPendingNewEvent event) {
        // Pending events change nothing on the order and count as accepted only while it is
        // active; pending cancel and pending replace behave the same way.
        return order.isActive();
    }

    public boolean onOrderNew(T order, OrderNewEvent event) {
        return order.applyNew(event);
    }

    public boolean onOrderReject(T order, OrderRejectEvent event) {
        return order.applyReject(event);
    }

    public boolean onOrderPendingCancel(T order, OrderPendingCancelEvent event) {
        return order.isActive();
    }

    public boolean onOrderCancel(T order, OrderCancelEvent event) {
        return order.applyCancel(event);
    }

    public boolean onOrderCancelReject(T order, OrderCancelRejectEvent event) {
        return order.applyCancelReject(event);
    }

    public boolean onOrderPendingReplace(T order, OrderPendingReplaceEvent event) {
        return order.isActive();
    }

    public boolean onOrderReplace(T order, OrderReplaceEvent event) {
        return order.applyReplace(event);
    }

    /**
     * The rejected replace leaves the chain, and its id no longer finds the order.
     */
    public boolean onOrderReplaceReject(T order, OrderReplaceRejectEvent event) {
        // A null result means no replace in the chain matched the event, so nothing is released
        // and the event counts as not accepted.
        OrderEntryReq rejected = order.removeReplace(event);
        if (rejected == null)
            return false;
        cache.release(rejected);
        return true;
    }

    /**
     * The trade is kept on the order so that a trade cancel or correct can find it.
     */
    public boolean onTradeReport(T order, OrderTradeReportEvent event) {
        // The trade record is borrowed before applyTrade so the order can fill it and keep it.
        // When applyTrade refuses it, the record goes back to the pool because nothing else holds
        // it.
        Trade trade = pool.borrowTradeEvent();
        if (order.applyTrade(trade, event))
            return true;
        pool.release(trade);
        return false;
    }

    public boolean onTradeCancel(T order, OrderTradeCancelEvent event) {
        return order.applyTradeCancel(event);
    }

    public boolean onTradeCorrect(T order, OrderTradeCorrectEvent event) {
        return order.applyTradeCorrect(event);
    }

    /**
     * Status events change nothing on a known order.
     */
    protected boolean onOrderStatus(T order, OrderStatusEvent event) {
        // Also reached from onOrderListRequest with the reused status event, so an override that
        // keeps its data must copy the data out first.
        return true;
    }
}
