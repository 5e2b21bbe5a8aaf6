/*
 * Holds a pooled, mutable snapshot of one order entry request: a new-order submit, a replace, or a
 * status event. Fields are copied one by one, so no reference to the source message is kept. A
 * copyFrom method fills the fields and sets one request-type bit, and clear wipes the bit mask,
 * ids, links and order so the object can be filled again. checkBorrow and checkRelease track
 * whether the object is lent out. Entries link into a doubly linked list through next and
 * previous, and appendTo renders the current state as JSON-like text.
 */
package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AppendableEntryBuilder;
import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.JsonUtil;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.OrderEntryRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.message.trade.OrderStatusEvent;
import lansaren.ember.message.trade.TimeInForce;
import lansaren.gflog.AppendableEntry;

/**
 * Request to the service. It could be {@link OrderNewRequest OrderNewRequest}, {@link OrderReplaceRequest OrderReplaceRequest} and {@link OrderStatusEvent OrderStatusRequest}.<br>
 * It is a private API class, do not use it in your code.
 */
public class OrderEntryReq {

    /**
     * getRequestType maps the single set type bit to one of these values, and returns null when no
     * bit is set, as after clear.
     */
    public enum ReqType {
        SubmitRequest,
        ReplaceRequest,
        StatusRequest
    }

    /**
     * HERE GOES COPIED VALUES from actual message. We do not use references, because we pool them.
     **/

    @Timestamp
    private long                    timestamp = Long.MIN_VALUE;
    /**
     * Decimal fields hold DFP-encoded decimals in a long and start at Decimal64Utils.NULL;
     * appendTo leaves out any that are NaN.
     */
    @Decimal
    private long                    quantity = Decimal64Utils.NULL;
    @Decimal
    private long                    displayQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                    minQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                    limitPrice = Decimal64Utils.NULL;
    @Decimal
    private long                    stopPrice = Decimal64Utils.NULL;
    /**
     * Copied from the source message; null until the first copy.
     */
    private TimeInForce             timeInForce;
    @Timestamp
    private long                    expireTime = Long.MIN_VALUE;

    /**
     * Reused buffer: setOrderId clears and refills it, so the text seen through getOrderId changes
     * on the next copy or clear.
     */
    private final AsciiStringBuilder    orderId = new AsciiStringBuilder();    // copied from request
    /**
     * Left empty when no external id is known; getExternalId turns empty into null.
     */
    private final AsciiStringBuilder    externalId = new AsciiStringBuilder(32);

    /** Request type flags */
    private int                         bitmask;
    /**
     * One bit per request type; bit 0 is not used here. The copy methods only OR their bit in, so
     * clear must run between reuses, or two bits end up set and the assertion in getRequestType
     * fails when assertions are on.
     */
    private static final int            SUBMIT_ORDER_REQUEST_TYPE_BIT   = 1 << 1;
    private static final int            REPLACE_ORDER_REQUEST_TYPE_BIT  = 1 << 2;
    private static final int            STATUS_ORDER_REQUEST_TYPE_BIT   = 1 << 3;
    /**
     * Mask of all type bits, used to count how many are set.
     */
    private static final int            ORDER_REQUEST_TYPES = SUBMIT_ORDER_REQUEST_TYPE_BIT | REPLACE_ORDER_REQUEST_TYPE_BIT | STATUS_ORDER_REQUEST_TYPE_BIT;

    /** Whether the request is currently borrowed from the pool */
    private boolean                     isUsed;
    /**
     * Checks the bits in submit, replace, status order and returns the first one set, or null.
     * Example: bitmask 0b0100 has only REPLACE_ORDER_REQUEST_TYPE_BIT set, so ReplaceRequest is
     * returned.
     */
    public ReqType                      getRequestType() {
        assert Integer.bitCount(bitmask & ORDER_REQUEST_TYPES) <= 1;
        if (isSet(SUBMIT_ORDER_REQUEST_TYPE_BIT)) {
            return ReqType.SubmitRequest;
        } else if (isSet(REPLACE_ORDER_REQUEST_TYPE_BIT)) {
            return ReqType.ReplaceRequest;
        } else if (isSet(STATUS_ORDER_REQUEST_TYPE_BIT)) {
            return ReqType.StatusRequest;
        }  else {
            return null;
        }
    }

    /************************************************************************************************************************
     *        INTERNAL PART: we need it for service / internals and we normally should not see it in end user code           **
     *************************************************************************************************************************/

    /**
     * Links of the list this request belongs to.
     */
    private OrderEntryReq next;
    private OrderEntryReq previous;

    /**
     * The order this request applies to; set by the copy methods and dropped by clear.
     */
    private Order order;

    /**
     * Get id of client order.
     */
    public AsciiStringBuilder   getOrderId() {
        // Returns the internal buffer itself, not a copy, so a caller that keeps it sees later
        // changes.
        return orderId;
    }
    /**
     * A null id leaves the buffer empty rather than failing.
     */
    void                        setOrderId(CharSequence orderId) {
        this.orderId.clear();
        if (orderId != null) {
            this.orderId.append(orderId);
        }
    }

    /**
     * Sets an additional identifier of order. {@code null} or empty value clears it.
     */
    public void                 setExternalId(CharSequence externalId) {
        this.externalId.clear();
        if (externalId != null) {
            this.externalId.append(externalId);
        }
    }

    /**
     * Returns null for an empty id, so callers and appendTo treat empty and absent alike.
     */
    public CharSequence         getExternalId() {
        return CharSequenceUtil.isEmptyOrNull(externalId) ? null : externalId;
    }


    /**
     * Sets order quantity.
     */
    public void                 setQuantity(@Decimal long quantity) {
        this.quantity = quantity;
    }

    @Decimal
    public long                 getQuantity() {
        return quantity;
    }

    @Decimal
    public long                 getDisplayQuantity() {
        return displayQuantity;
    }

    @Decimal
    public long                 getMinQuantity() {
        return minQuantity;
    }

    @Decimal
    public long                 getLimitPrice() {
        return limitPrice;
    }

    public void                 setLimitPrice(@Decimal long limitPrice) {
        this.limitPrice = limitPrice;
    }

    @Decimal
    public long                 getStopPrice() {
        return stopPrice;
    }

    public void                 setStopPrice(@Decimal long stopPrice) {
        this.stopPrice = stopPrice;
    }

    public TimeInForce          getTimeInForce() {
        return timeInForce;
    }

    @Timestamp
    public long                 getExpireTime() {
        return expireTime;
    }

    @Timestamp
    public long                 getTimestamp() {
        return timestamp;
    }

    public OrderEntryReq        getNext() {
        return next;
    }

    public void                 setNext(OrderEntryReq next) {
        this.next = next;
    }

    public OrderEntryReq        getPrevious() {
        return previous;
    }

    public void                 setPrevious(OrderEntryReq previous) {
        this.previous = previous;
    }

    /** Append to list */
    public void                 listAppend(OrderEntryReq entry) {
        // Inserts entry directly after this node, not at the tail. Example: with A<->B,
        // A.listAppend(C) gives A<->C<->B. The entry must be unlinked first, which the assertions
        // check.
        assert entry.next == null;
        assert entry.previous == null;
        if (next != null) {
            entry.next = next;
            next.previous = entry;
        }
        entry.previous = this;
        this.next = entry;
    }

    /** Remove from list */
    public void                           listRemove() {
        // Joins the two neighbours to each other and detaches this node. The assertion needs at
        // least one neighbour, so calling this on a node that is not linked fails when assertions
        // are on.
        assert next != null || previous != null;
        if (previous != null) previous.next = next;
        if (next != null) next.previous = previous;
        // Nulling both links lets the node pass the preconditions of a later listAppend.
        this.next = null; this.previous = null;
    }

    public Order                          getOrder() {
        return order;
    }

    public void                           setOrder(Order order) {
        this.order = order;
    }

    /**
     * Copies the shared fields, marks the request as a replace, and also takes the external order
     * id, which only this path and the status path copy.
     */
    public OrderEntryReq                  copyFromReplace(Order order, OrderReplaceRequest request) {
        copyFrom(order, request);

        setMaskBit(REPLACE_ORDER_REQUEST_TYPE_BIT, true);

        setExternalId(request.getExternalOrderId());
        return this;
    }

    /**
     * Marks a submit. externalId is not touched here, so it stays empty after clear unless
     * setExternalId is called.
     */
    public OrderEntryReq                  copyFromSubmit(Order order, OrderNewRequest request) {
        copyFrom(order, request);

        setMaskBit(SUBMIT_ORDER_REQUEST_TYPE_BIT, true);

        return this;
    }

    /**
     * Shared copier for submit and replace: it copies the scalars, the order id and the order but
     * sets no type bit, so each caller adds its own.
     */
    private OrderEntryReq                 copyFrom(Order order, OrderEntryRequest request) {
        this.timestamp = request.getTimestamp();

        this.quantity = request.getQuantity();
        this.displayQuantity = request.getDisplayQuantity();
        this.minQuantity = request.getMinQuantity();

        this.limitPrice = request.getLimitPrice();
        this.stopPrice = request.getStopPrice();

        this.timeInForce = request.getTimeInForce();

        setOrderId(request.getOrderId());

        this.expireTime = request.getExpireTime();

        this.order = order;
        return this;
    }

    /**
     * Status variant of the copy: takes the same fields from the event, plus the external id, and
     * sets the status bit.
     */
    public OrderEntryReq                  copyFrom(Order order, OrderStatusEvent event) {
        this.timestamp = event.getTimestamp();

        this.quantity = event.getQuantity();
        this.displayQuantity = event.getDisplayQuantity();
        this.minQuantity = event.getMinQuantity();

        this.limitPrice = event.getLimitPrice();
        this.stopPrice = event.getStopPrice();

        this.timeInForce = event.getTimeInForce();

        setOrderId(event.getOrderId());
        setExternalId(event.getExternalOrderId());

        setMaskBit(STATUS_ORDER_REQUEST_TYPE_BIT, true);

        this.expireTime = event.getExpireTime();

        this.order = order;
        return this;
    }

    /**
     * Resets the type bits, ids, links and order reference. Prices, quantities, times and
     * timeInForce keep their values until the next copy overwrites them. The pool flag isUsed is
     * left to checkRelease.
     */
    public void                 clear() {
        bitmask = 0;

        orderId.clear();
        // The placeholder id makes a released entry easy to spot in printed output.
        orderId.append("<RELEASED>");

        this.next = null;
        this.previous = null;
        this.order = null;                                    // clear reference

        externalId.clear();
    }

    /* ********* pooling ************* */

    // marks as released; returns whether it was in use
    public boolean             checkRelease() {
        // Returns false when the entry was already free, which lets the caller detect a double
        // release.
        boolean r = isUsed;
        isUsed = false;
        return r;
    }

    // marks as borrowed; returns whether it was free
    public boolean              checkBorrow() {
        // Returns false when the entry was already borrowed, which lets the caller detect a double
        // borrow.
        boolean r = !isUsed;
        isUsed = true;
        return r;
    }

    /**
     * True if any bit of the given mask is set in bitmask.
     */
    boolean                     isSet(int bit) {
        return (this.bitmask & bit) != 0;
    }

    void                        setMaskBit(int bit, boolean value) {
        if (value) this.bitmask |= bit;
        else this.bitmask &= ~bit;
    }

    /************************************************************************************************************************
     *                                                        PRINT STUFF                                                    *
     *************************************************************************************************************************/

    void appendTo(AppendableEntry entry) {
        // Writes type, orderId and timestamp every time. Optional decimals appear only when not
        // NaN, expireTime only when not Long.MIN_VALUE, and externalId only when non-empty. Only
        // externalId goes through JsonUtil.appendQuotedText; the other values are wrapped in plain
        // quotes.
        entry.append("{\"type\":\"").append(getRequestType()).append('"');

        entry.append(", \"orderId\":"); entry.append('"').append(getOrderId()).append('"');

        entry.append(", \"timestamp\":"); entry.append('"').appendTimestamp(getTimestamp()).append('"');

        if (! Decimal64Utils.isNaN(quantity)) {
            entry.append(", \"quantity\":");
            entry.append('"').appendDecimal64(quantity).append('"');
        }

        if (! Decimal64Utils.isNaN(displayQuantity)) {
            entry.append(", \"displayQuantity\":");
            entry.append('"').appendDecimal64(displayQuantity).append('"');
        }

        if (! Decimal64Utils.isNaN(minQuantity)) {
            entry.append(", \"minQuantity\":");
            entry.append('"').appendDecimal64(minQuantity).append('"');
        }

        if (!Decimal64Utils.isNaN(limitPrice)) {
            entry.append(", \"limitPrice\":");
            entry.append('"').appendDecimal64(limitPrice).append('"');
        }

        if (!Decimal64Utils.isNaN(stopPrice)) {
            entry.append(", \"stopPrice\":");
            entry.append('"').appendDecimal64(stopPrice).append('"');
        }

        // timeInForce is written in every case, with no check.
        entry.append(", \"timeInForce\":"); entry.append('"').append(timeInForce).append('"');
        if (getExpireTime() != Long.MIN_VALUE)
            entry.append(", \"expireTime\":\"").appendTimestamp(getExpireTime()).append('"');

        if (getExternalId() != null) {
            entry.append(", \"externalId\":"); JsonUtil.appendQuotedText(getExternalId(), entry);
        }

        entry.append('}');
    }

    @Override
    public final String toString() {
        // Renders through appendTo into a new AppendableEntryBuilder sized 128; final, so
        // subclasses cannot change the text form.
        AppendableEntryBuilder buffer = new AppendableEntryBuilder(128);
        appendTo(buffer);
        return buffer.toString();
    }
}
