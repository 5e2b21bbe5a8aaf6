/*
 * Base for order event snapshots: it copies the common header of an OrderEvent, which is the order
 * id, the sequence, the timestamp and a type derived from the event's runtime interface.
 * Subclasses call _copyFrom during their own copy, and appendTo adds the event type, time and
 * sequence to the parent output. Values are copied in, so they describe the order as of the event,
 * not its current state.
 */
package lansaren.ember.service.data;

import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderPendingCancelEvent;
import lansaren.ember.message.trade.OrderPendingNewEvent;
import lansaren.ember.message.trade.OrderPendingReplaceEvent;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.gflog.AppendableEntry;

/**
 * Contains updates of orders.<br>
 * Data about order in OrderEvt should be considered as outdated in time; for updated values you need to use {@link Order}
 *
 * @see Order
 */
public abstract class OrderEvt extends TradingResponse {
    /**
     * Set by extractType; each value matches one OrderEvent subtype.
     */
    public enum EventType {
        New,
        Cancelled,
        Replace,
        PendingCancel,
        OrderRejected,
        CancelRejected,
        ReplaceRejected,
        PendingNew,
        PendingReplace,
        Trade,
        TradeCorrect,
        TradeCancel,
        OrderStatus
    }

    /**
     * Null until _copyFrom runs.
     */
    private EventType eventType;

    public                      EventType               getEventType() {
        return eventType;
    }

    /** Original timestamp of the event. */
    @Timestamp
    private long                                        originalTime = Long.MIN_VALUE;

    /** Original sequence in message. Not always has valid value: look validity in OrderEvent interface */
    private long                                        sequence;

    @Timestamp
    public long                                         getOriginalTime() { return originalTime; }
    public long                                         getSequence() { return sequence; }

    /**
     * Copies the header fields shared by all events; subclasses call it first and then copy their
     * own fields. An unrecognised event class makes it throw through extractType.
     */
    protected OrderEvt                                  _copyFrom(OrderEvent event) {
        setOrderId(event.getOrderId());

        this.sequence = event.getSequence();
        this.originalTime = event.getTimestamp();
        this.eventType = extractType(event);

        return this;
    }

    /**
     * Tests the event against each known subtype in a fixed order and returns the first match, so
     * an object implementing two of these interfaces gets the earlier one. Any other class throws
     * IllegalArgumentException carrying the class's simple name.
     */
    private static EventType                            extractType(OrderEvent event) {
        if (event instanceof OrderCancelEvent)
            return EventType.Cancelled;
        else if (event instanceof OrderCancelRejectEvent)
            return EventType.CancelRejected;
        else if (event instanceof OrderNewEvent)
            return EventType.New;
        else if (event instanceof OrderPendingCancelEvent)
            return EventType.PendingCancel;
        else if (event instanceof OrderPendingNewEvent)
            return EventType.PendingNew;
        else if (event instanceof OrderPendingReplaceEvent)
            return EventType.PendingReplace;
        else if (event instanceof OrderRejectEvent)
            return EventType.OrderRejected;
        else if (event instanceof OrderReplaceEvent)
            return EventType.Replace;
        else if (event instanceof OrderReplaceRejectEvent)
            return EventType.ReplaceRejected;
        else if (event instanceof OrderTradeReportEvent)
            return EventType.Trade;
        else if (event instanceof OrderTradeCancelEvent)
            return EventType.TradeCancel;
        else if (event instanceof OrderTradeCorrectEvent)
            return EventType.TradeCorrect;
        else if (event instanceof OrderStatusEvent)
            return EventType.OrderStatus;
        else    throw new IllegalArgumentException(event.getClass().getSimpleName());
    }

    /* *********** PRINT STUFF ********** */

    @Override
    void                                                appendTo(AppendableEntry entry) {
        // Parent fields come first. eventType is written every time, while originalTime and
        // sequence appear only when they differ from Long.MIN_VALUE.
        super.appendTo(entry);

        entry.append(", \"eventType\":"); entry.append('"').append(eventType).append('"');
        if (originalTime != Long.MIN_VALUE) {
            entry.append(", \"originalTime\":"); entry.append('"').appendTimestamp(originalTime).append('"');
        }

        if (sequence != Long.MIN_VALUE)
            entry.append(", \"sequence\":").append(sequence);
    }
}
