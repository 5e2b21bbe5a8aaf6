/*
 * Each enrich method copies a request or event into its own preallocated mutable instance and then
 * completes the copy from an Order. The three request methods only settle the destination. The
 * event methods all pass through one shared fill step. That step keeps every value the message
 * already has and takes only absent ones from the order, so the order must be current for the
 * fields it supplies. Its executed totals and working request are read at the moment of the call.
 */
package lansaren.ember.service.engine;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.MutableOrderCancelRejectEvent;
import lansaren.ember.message.trade.MutableOrderCancelRequest;
import lansaren.ember.message.trade.MutableOrderEvent;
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
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.service.data.Order;

/**
 * Builds enriched copies of requests and events: the order's fields fill what the message lacks
 * (not the clearing account; callers fill that). Each result is one reused instance per type, so it
 * is valid until the next call for that type. Single-threaded.
 */
public class TradingMessages {

    /** This service's own id, set as source on the events it builds when they have none. */
    private final @Alphanumeric long serviceId;

    /**
     * Only new, cancel and replace requests have an enrich here; status and mass requests are not
     * copied by this class.
     */
    private final MutableOrderNewRequest          newRequest          = new MutableOrderNewRequest();
    private final MutableOrderCancelRequest       cancelRequest       = new MutableOrderCancelRequest();
    private final MutableOrderReplaceRequest      replaceRequest      = new MutableOrderReplaceRequest();

    private final MutableOrderPendingNewEvent     pendingNewEvent     = new MutableOrderPendingNewEvent();
    private final MutableOrderNewEvent            newEvent            = new MutableOrderNewEvent();
    private final MutableOrderRejectEvent         rejectEvent         = new MutableOrderRejectEvent();
    private final MutableOrderPendingCancelEvent  pendingCancelEvent  = new MutableOrderPendingCancelEvent();
    /**
     * Shared by enrich(OrderCancelEvent) and enrichAsCancelEvent, so a result of either is
     * overwritten by a call to the other.
     */
    private final MutableOrderCancelEvent         cancelEvent         = new MutableOrderCancelEvent();
    private final MutableOrderCancelRejectEvent   cancelRejectEvent   = new MutableOrderCancelRejectEvent();
    private final MutableOrderPendingReplaceEvent pendingReplaceEvent = new MutableOrderPendingReplaceEvent();
    private final MutableOrderReplaceEvent        replaceEvent        = new MutableOrderReplaceEvent();
    private final MutableOrderReplaceRejectEvent  replaceRejectEvent  = new MutableOrderReplaceRejectEvent();
    private final MutableOrderTradeReportEvent    tradeReportEvent    = new MutableOrderTradeReportEvent();
    private final MutableOrderTradeCancelEvent    tradeCancelEvent    = new MutableOrderTradeCancelEvent();
    private final MutableOrderTradeCorrectEvent   tradeCorrectEvent   = new MutableOrderTradeCorrectEvent();
    private final MutableOrderStatusEvent         statusEvent         = new MutableOrderStatusEvent();

    public TradingMessages(@Alphanumeric long serviceId) {
        // Used only in fill, as the source of events that arrive without one.
        this.serviceId = serviceId;
    }

    /**
     * The new request goes to the order's destination, which routing sets before this call.
     */
    public MutableOrderNewRequest enrich(OrderNewRequest request, Order order) {
        // copyFrom must come first because the check and setter below act on the copy; nothing is
        // set on the incoming request.
        newRequest.copyFrom(request);
        // Unconditional, unlike cancel and replace: a destination the client put on the request is
        // dropped in favour of the order's.
        newRequest.setDestinationId(order.getDestinationId());
        return newRequest;
    }

    /**
     * Cancel and replace requests keep their own destination and take the order's when they have none.
     */
    public MutableOrderCancelRequest enrich(OrderCancelRequest request, Order order) {
        cancelRequest.copyFrom(request);
        // Long.MIN_VALUE marks an unset alphanumeric id, as in Order's own defaults; if the order
        // has none either, the copy keeps Long.MIN_VALUE.
        if (cancelRequest.getDestinationId() == Long.MIN_VALUE)
            cancelRequest.setDestinationId(order.getDestinationId());
        return cancelRequest;
    }

    public MutableOrderReplaceRequest enrich(OrderReplaceRequest request, Order order) {
        replaceRequest.copyFrom(request);
        // Same rule as cancel; only the destination is touched, so the replace's quantity and
        // price stay as sent.
        if (replaceRequest.getDestinationId() == Long.MIN_VALUE)
            replaceRequest.setDestinationId(order.getDestinationId());
        return replaceRequest;
    }

    public MutableOrderPendingNewEvent enrich(OrderPendingNewEvent event, Order order, @Alphanumeric long sourceId) {
        pendingNewEvent.copyFrom(event);
        // The sourceId argument reaches fill as the destination: the built event is addressed to
        // that id, while its own source falls back to this service.
        return fill(pendingNewEvent, order, sourceId);
    }

    public MutableOrderNewEvent enrich(OrderNewEvent event, Order order, @Alphanumeric long sourceId) {
        newEvent.copyFrom(event);
        return fill(newEvent, order, sourceId);
    }

    public MutableOrderRejectEvent enrich(OrderRejectEvent event, Order order, @Alphanumeric long sourceId) {
        rejectEvent.copyFrom(event);
        return fill(rejectEvent, order, sourceId);
    }

    public MutableOrderPendingCancelEvent enrich(OrderPendingCancelEvent event, Order order, @Alphanumeric long sourceId) {
        pendingCancelEvent.copyFrom(event);
        return fill(pendingCancelEvent, order, sourceId);
    }

    public MutableOrderCancelEvent enrich(OrderCancelEvent event, Order order, @Alphanumeric long sourceId) {
        cancelEvent.copyFrom(event);
        return fill(cancelEvent, order, sourceId);
    }

    public MutableOrderCancelRejectEvent enrich(OrderCancelRejectEvent event, Order order, @Alphanumeric long sourceId) {
        cancelRejectEvent.copyFrom(event);
        return fill(cancelRejectEvent, order, sourceId);
    }

    public MutableOrderPendingReplaceEvent enrich(OrderPendingReplaceEvent event, Order order, @Alphanumeric long sourceId) {
        // The order's working request changes only in Order.applyReplace, so a pending replace
        // event without quantity or price is filled with the values of the request still working,
        // not those of the replace.
        pendingReplaceEvent.copyFrom(event);
        return fill(pendingReplaceEvent, order, sourceId);
    }

    public MutableOrderReplaceEvent enrich(OrderReplaceEvent event, Order order, @Alphanumeric long sourceId) {
        replaceEvent.copyFrom(event);
        return fill(replaceEvent, order, sourceId);
    }

    public MutableOrderReplaceRejectEvent enrich(OrderReplaceRejectEvent event, Order order, @Alphanumeric long sourceId) {
        replaceRejectEvent.copyFrom(event);
        return fill(replaceRejectEvent, order, sourceId);
    }

    public MutableOrderTradeReportEvent enrich(OrderTradeReportEvent event, Order order, @Alphanumeric long sourceId) {
        // Totals come from the order as it is now: with 10 executed at 100 and a report of 5 at
        // 106 lacking cumulative quantity, enriching before Order.applyTrade gives 10 and 100,
        // after it 15 and 102, that is (1000 + 530) / 15.
        tradeReportEvent.copyFrom(event);
        return fill(tradeReportEvent, order, sourceId);
    }

    public MutableOrderTradeCancelEvent enrich(OrderTradeCancelEvent event, Order order, @Alphanumeric long sourceId) {
        tradeCancelEvent.copyFrom(event);
        return fill(tradeCancelEvent, order, sourceId);
    }

    public MutableOrderTradeCorrectEvent enrich(OrderTradeCorrectEvent event, Order order, @Alphanumeric long sourceId) {
        tradeCorrectEvent.copyFrom(event);
        return fill(tradeCorrectEvent, order, sourceId);
    }

    public MutableOrderStatusEvent enrich(OrderStatusEvent event, Order order, @Alphanumeric long sourceId) {
        statusEvent.copyFrom(event);
        return fill(statusEvent, order, sourceId);
    }

    /**
     * A cancel event carrying the reject's shared event fields; the caller sets the reason.
     */
    public MutableOrderCancelEvent enrichAsCancelEvent(OrderCancelRejectEvent event, Order order, @Alphanumeric long sourceId) {
        // Clearing first leaves empty any field copyFrom does not set from the reject, instead of
        // a value left from an earlier cancel event.
        cancelEvent.clear();
        cancelEvent.copyFrom(event);
        // Filled like any cancel event, so quantity, price and totals come from the order unless
        // the reject carried them.
        return fill(cancelEvent, order, sourceId);
    }

    /**
     * Fills what the event lacks from the order and addresses it to destinationId.
     */
    private <E extends MutableOrderEvent> E fill(E event, Order order, @Alphanumeric long destinationId) {
        // Only a missing source is replaced; an event that already names one keeps it.
        if (event.getSourceId() == Long.MIN_VALUE)
            event.setSourceId(serviceId);
        // Always overwritten, unlike every other field in this method.
        event.setDestinationId(destinationId);

        // Order returns null for empty text, so an order without a symbol, account or trader
        // leaves those fields null here too.
        if (event.getSymbol() == null)
            event.setSymbol(order.getSymbol());
        if (!event.hasSide())
            event.setSide(order.getSide());
        // Order gives Decimal64 NULL for quantity and limit price when it has no working request,
        // so these may stay NULL.
        if (Decimal64Utils.isNull(event.getQuantity()))
            event.setQuantity(order.getQuantity());
        if (Decimal64Utils.isNull(event.getLimitPrice()))
            event.setLimitPrice(order.getLimitPrice());
        if (event.getAccount() == null)
            event.setAccount(order.getAccount());
        if (event.getTraderId() == null)
            event.setTraderId(order.getTrader());
        // On an order with nothing executed this sets zero, while the average below stays NULL,
        // since Order returns NULL rather than divide by zero; 30 executed worth 3015 would give
        // 30 and 100.5.
        if (!event.hasCumulativeQuantity())
            event.setCumulativeQuantity(order.getTotalExecutedQuantity());
        if (!event.hasAveragePrice())
            event.setAveragePrice(order.getAvgExecutedPrice());
        return event;
    }
}
