package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.trade.OrderCancelEvent;
import lansaren.ember.message.trade.OrderCancelRejectEvent;
import lansaren.ember.message.trade.OrderNewEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderRejectEvent;
import lansaren.ember.message.trade.OrderReplaceEvent;
import lansaren.ember.message.trade.OrderReplaceRejectEvent;
import lansaren.ember.message.trade.OrderTradeCancelEvent;
import lansaren.ember.message.trade.OrderTradeCorrectEvent;
import lansaren.ember.message.trade.OrderTradeReportEvent;
import lansaren.ember.message.trade.OrderType;
import lansaren.ember.message.trade.Side;

/**
 * Pooled order: the fields of its new request, its state and executed totals, the chain of its
 * entry requests (submit and replaces), its cancel requests and its trades. init() runs on borrow,
 * clear() on release; the pooled records it holds are given back by whoever releases it.
 * The apply methods move the order by an event and return whether the event fits its state.
 */
public class Order {

    private final AsciiStringBuilder    symbol = new AsciiStringBuilder();
    private final AsciiStringBuilder    account = new AsciiStringBuilder();
    private final AsciiStringBuilder    trader = new AsciiStringBuilder();
    private final AsciiStringBuilder    traderGroup = new AsciiStringBuilder();
    private final AsciiStringBuilder    party = new AsciiStringBuilder();
    private final AsciiStringBuilder    clearingAccount = new AsciiStringBuilder();
    private final AsciiStringBuilder    clearingBroker = new AsciiStringBuilder();
    private final AsciiStringBuilder    userData = new AsciiStringBuilder();

    private Side                        side;
    private OrderType                   orderType;
    private InstrumentType              instrumentType;
    @Alphanumeric
    private long                        sourceId = Long.MIN_VALUE;
    @Alphanumeric
    private long                        destinationId = Long.MIN_VALUE;
    @Alphanumeric
    private long                        exchangeId = Long.MIN_VALUE;
    @Alphanumeric
    private long                        currency = Long.MIN_VALUE;

    private OrderState                  state;
    @Decimal
    private long                        totalExecutedQuantity;
    @Decimal
    private long                        totalExecutedValue;

    /** Replace chain: the submit, the request live at the venue and the newest request */
    private OrderEntryReq               firstOrder;
    private OrderEntryReq               workingOrder;
    private OrderEntryReq               lastOrder;
    /** Whether lastOrder is a replace still under validation */
    private boolean                     replaceUnderValidation;

    /** Oldest first, linked by getNext() */
    private OrderCancelReq              cancelRequests;
    /** Newest first, linked by getPrev() */
    private Trade                       lastTrade;

    public Order() {
        init();
    }

    /**
     * Sets the state and totals of an order not yet acknowledged.
     */
    public void init() {
        state = OrderState.UNACKNOWLEDGED;
        totalExecutedQuantity = totalExecutedValue = Decimal64Utils.ZERO;
    }

    /**
     * Drops every field and link; the pooled records must have been given back before.
     */
    public void clear() {
        symbol.clear();
        account.clear();
        trader.clear();
        traderGroup.clear();
        party.clear();
        clearingAccount.clear();
        clearingBroker.clear();
        userData.clear();

        side = null;
        orderType = null;
        instrumentType = null;
        sourceId = destinationId = exchangeId = currency = Long.MIN_VALUE;

        firstOrder = workingOrder = lastOrder = null;
        replaceUnderValidation = false;
        cancelRequests = null;
        lastTrade = null;
        init();
    }

    /**
     * Copies the fields of the request into a cleared order.
     */
    public void copyFrom(OrderNewRequest request) {
        set(symbol, request.getSymbol());
        set(account, request.getAccount());
        set(trader, request.getTraderId());
        set(traderGroup, request.getTraderGroup());
        set(party, request.getParty());
        set(clearingAccount, request.getClearingAccount());
        set(clearingBroker, request.getClearingBroker());
        set(userData, request.getUserData());

        side = request.getSide();
        orderType = request.getOrderType();
        instrumentType = request.getInstrumentType();
        sourceId = request.getSourceId();
        destinationId = request.getDestinationId();
        exchangeId = request.getExchangeId();
        currency = request.getCurrency();
    }

    private static void set(AsciiStringBuilder dst, CharSequence src) {
        dst.clear();
        if (src != null)
            dst.append(src);
    }

    /** Empty text reads as null */
    private static CharSequence get(AsciiStringBuilder src) {
        return src.length() > 0 ? src : null;
    }

    public CharSequence getSymbol()             { return get(symbol); }
    public CharSequence getAccount()            { return get(account); }
    public CharSequence getTrader()             { return get(trader); }
    public CharSequence getTraderGroup()        { return get(traderGroup); }
    public CharSequence getParty()              { return get(party); }
    public CharSequence getClearingAccount()    { return get(clearingAccount); }
    public CharSequence getClearingBroker()     { return get(clearingBroker); }
    public CharSequence getUserData()           { return get(userData); }

    public Side getSide()                       { return side; }
    public OrderType getOrderType()             { return orderType; }

    /** May be null */
    public InstrumentType getInstrumentType()   { return instrumentType; }

    public void setInstrumentType(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
    }

    @Alphanumeric
    public long getSourceId()                   { return sourceId; }
    @Alphanumeric
    public long getDestinationId()              { return destinationId; }

    public void setDestination(@Alphanumeric long destinationId) {
        this.destinationId = destinationId;
    }

    @Alphanumeric
    public long getExchangeId()                 { return exchangeId; }
    @Alphanumeric
    public long getCurrency()                   { return currency; }

    /**
     * Id of the newest request, or null before the submit is linked.
     */
    public CharSequence getOrderId() {
        return lastOrder != null ? lastOrder.getOrderId() : null;
    }

    /** Quantity of the working request, NULL if none */
    @Decimal
    public long getQuantity() {
        return workingOrder != null ? workingOrder.getQuantity() : Decimal64Utils.NULL;
    }

    /** Limit price of the working request, NULL if none */
    @Decimal
    public long getLimitPrice() {
        return workingOrder != null ? workingOrder.getLimitPrice() : Decimal64Utils.NULL;
    }

    /* ********* state and totals ********* */

    public OrderState getState()                { return state; }
    public boolean isActive()                   { return state.isActive(); }
    public boolean isFinal()                    { return state.isFinal(); }

    @Decimal
    public long getTotalExecutedQuantity()      { return totalExecutedQuantity; }

    /** Sum of quantity times price of the trades */
    @Decimal
    public long getTotalExecutedValue()         { return totalExecutedValue; }

    @Decimal
    public long getRemainingQuantity() {
        return Decimal64Utils.subtract(getQuantity(), totalExecutedQuantity);
    }

    /** NULL while nothing is executed */
    @Decimal
    public long getAvgExecutedPrice() {
        return Decimal64Utils.isZero(totalExecutedQuantity) ? Decimal64Utils.NULL : Decimal64Utils.divide(totalExecutedValue, totalExecutedQuantity);
    }

    /* ********* replace chain ********* */

    public OrderEntryReq getFirstOrder()        { return firstOrder; }
    public OrderEntryReq getWorkingOrder()      { return workingOrder; }
    public OrderEntryReq getLastOrder()         { return lastOrder; }

    /**
     * Starts the chain with the submit request.
     */
    public void setFirstOrder(OrderEntryReq submit) {
        firstOrder = workingOrder = lastOrder = submit;
    }

    /**
     * Replaces accepted but not yet answered by the venue. The replace under validation is the
     * newest entry and is not counted, so a maximum of 0 refuses only an order that already has one.
     */
    public int getPendingReplaceCount() {
        int count = replaceUnderValidation ? -1 : 0;
        for (OrderEntryReq e = workingOrder != null ? workingOrder.getNext() : null; e != null; e = e.getNext())
            count++;
        return count;
    }

    /**
     * Links a replace request as the newest one before it is validated.
     */
    public void beginReplace(OrderEntryReq replace) {
        lastOrder.listAppend(replace);
        lastOrder = replace;
        replaceUnderValidation = true;
    }

    /**
     * Ends the validation of the newest replace. A refused one is unlinked and returned, for the
     * caller to give back to its pool; null otherwise.
     */
    public OrderEntryReq endReplace(boolean accepted) {
        replaceUnderValidation = false;
        if (accepted)
            return null;
        OrderEntryReq refused = lastOrder;
        lastOrder = refused.getPrevious();
        refused.listRemove();
        return refused;
    }

    /** Pending replace with the given id, or null */
    private OrderEntryReq findReplace(CharSequence orderId) {
        for (OrderEntryReq e = workingOrder.getNext(); e != null; e = e.getNext())
            if (CharSequenceUtil.equals(e.getOrderId(), orderId))
                return e;
        return null;
    }

    /* ********* cancel requests ********* */

    /** Oldest cancel request; the others follow by getNext() */
    public OrderCancelReq getCancelRequests()   { return cancelRequests; }

    /**
     * Appends an active cancel request.
     */
    public void addCancelRequest(OrderCancelReq request) {
        request.setActive(true);
        if (cancelRequests == null) {
            cancelRequests = request;
        } else {
            OrderCancelReq tail = cancelRequests;
            while (tail.getNext() != null)
                tail = tail.getNext();
            tail.setNext(request);
        }
    }

    /**
     * False when another cancel request is already pending.
     */
    public boolean isFirstActiveCancelRequest(CharSequence requestId) {
        for (OrderCancelReq c = cancelRequests; c != null; c = c.getNext())
            if (c.isActive())
                return CharSequenceUtil.equals(c.getRequestId(), requestId);
        return true;
    }

    public boolean isCancelPending() {
        for (OrderCancelReq c = cancelRequests; c != null; c = c.getNext())
            if (c.isActive())
                return true;
        return false;
    }

    /* ********* trades ********* */

    /** Newest trade; older ones follow by getPrev() */
    public Trade getLastTrade()                 { return lastTrade; }

    /* ********* events ********* */

    public boolean applyNew(OrderNewEvent event) {
        if (isFinal())
            return false;
        if (state == OrderState.UNACKNOWLEDGED)
            state = OrderState.OPEN;
        return true;
    }

    public boolean applyReject(OrderRejectEvent event) {
        if (isFinal())
            return false;
        state = OrderState.REJECTED;
        return true;
    }

    public boolean applyCancel(OrderCancelEvent event) {
        if (isFinal())
            return false;
        state = OrderState.CANCELED;
        for (OrderCancelReq c = cancelRequests; c != null; c = c.getNext())
            c.setActive(false);
        return true;
    }

    /**
     * The oldest pending cancel request is over; the state stays.
     */
    public boolean applyCancelReject(OrderCancelRejectEvent event) {
        if (isFinal())
            return false;
        for (OrderCancelReq c = cancelRequests; c != null; c = c.getNext()) {
            if (c.isActive()) {
                c.setActive(false);
                break;
            }
        }
        return true;
    }

    /**
     * The replace named by the event's order id becomes the working request.
     */
    public boolean applyReplace(OrderReplaceEvent event) {
        OrderEntryReq replace = isFinal() ? null : findReplace(event.getOrderId());
        if (replace == null)
            return false;
        workingOrder = replace;
        if (state == OrderState.UNACKNOWLEDGED)
            state = OrderState.OPEN;
        updateFillState();
        return true;
    }

    /**
     * Unlinks the rejected replace and returns it, for the caller to give back to its pool; null
     * when the event names no pending replace.
     */
    public OrderEntryReq removeReplace(OrderReplaceRejectEvent event) {
        OrderEntryReq replace = isFinal() ? null : findReplace(event.getOrderId());
        if (replace != null) {
            if (replace == lastOrder)
                lastOrder = replace.getPrevious();
            replace.listRemove();
        }
        return replace;
    }

    /**
     * Records the trade, borrowed by the caller, and advances the totals: by the trade quantity and
     * price, or when the report lacks them, up to its cumulative quantity and average price. False
     * (the trade is not kept) on a final order or when the report carries neither.
     */
    public boolean applyTrade(Trade trade, OrderTradeReportEvent event) {
        if (isFinal())
            return false;
        long quantity, value;
        if (event.hasTradeQuantity() && event.hasTradePrice()) {
            quantity = event.getTradeQuantity();
            value = Decimal64Utils.multiply(quantity, event.getTradePrice());
        } else if (event.hasCumulativeQuantity() && event.hasAveragePrice()) {
            quantity = Decimal64Utils.subtract(event.getCumulativeQuantity(), totalExecutedQuantity);
            value = Decimal64Utils.subtract(Decimal64Utils.multiply(event.getCumulativeQuantity(), event.getAveragePrice()), totalExecutedValue);
            if (!Decimal64Utils.isPositive(quantity))
                return false;
        } else {
            return false;
        }
        trade.copyFrom(event, Long.MIN_VALUE, null, Decimal64Utils.NULL, Long.MIN_VALUE, Trade.TRADE_UNKNOWN_AGGRESSOR_SIDE);
        trade.setFillQuantity(quantity);
        trade.setFillPrice(Decimal64Utils.divide(value, quantity));
        trade.setPrev(lastTrade);
        lastTrade = trade;
        addExecution(quantity, value);
        return true;
    }

    /**
     * Takes back the trade the event refers to; it stays in the chain with quantity zero.
     */
    public boolean applyTradeCancel(OrderTradeCancelEvent event) {
        Trade trade = findTrade(event.getReferenceEventId());
        if (trade == null)
            return false;
        redoTrade(trade, Decimal64Utils.ZERO, trade.getFillPrice());
        return true;
    }

    /**
     * Replaces quantity and price of the trade the event refers to by the corrected ones.
     */
    public boolean applyTradeCorrect(OrderTradeCorrectEvent event) {
        Trade trade = findTrade(event.getReferenceEventId());
        if (trade == null)
            return false;
        redoTrade(trade,
                event.hasTradeQuantity() ? event.getTradeQuantity() : trade.getFillQuantity(),
                event.hasTradePrice() ? event.getTradePrice() : trade.getFillPrice());
        return true;
    }

    private Trade findTrade(CharSequence executionId) {
        for (Trade t = lastTrade; t != null; t = t.getPrev())
            if (CharSequenceUtil.equals(t.getExecutionId(), executionId))
                return t;
        return null;
    }

    private void redoTrade(Trade trade, @Decimal long quantity, @Decimal long price) {
        addExecution(Decimal64Utils.negate(trade.getFillQuantity()), Decimal64Utils.negate(Decimal64Utils.multiply(trade.getFillQuantity(), trade.getFillPrice())));
        trade.setFillQuantity(quantity);
        trade.setFillPrice(price);
        addExecution(quantity, Decimal64Utils.multiply(quantity, price));
    }

    private void addExecution(@Decimal long quantity, @Decimal long value) {
        totalExecutedQuantity = Decimal64Utils.add(totalExecutedQuantity, quantity);
        totalExecutedValue = Decimal64Utils.add(totalExecutedValue, value);
        updateFillState();
    }

    /**
     * A final order keeps its state; an active one is filled by its totals.
     */
    private void updateFillState() {
        if (isFinal())
            return;
        if (!Decimal64Utils.isPositive(getRemainingQuantity()))
            state = OrderState.COMPLETELY_FILLED;
        else if (Decimal64Utils.isPositive(totalExecutedQuantity))
            state = OrderState.PARTIALLY_FILLED;
        else if (state == OrderState.PARTIALLY_FILLED)
            state = OrderState.OPEN;
    }
}
