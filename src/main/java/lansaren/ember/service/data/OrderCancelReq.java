package lansaren.ember.service.data;

import lansaren.anvil.util.AsciiStringBuilder;

/**
 * Pooled record of one cancel request of an order. The records of an order form a singly linked
 * list. It is a private API class, do not use it in your code.
 */
public class OrderCancelReq {
    private final AsciiStringBuilder    requestId = new AsciiStringBuilder();
    /** Whether the cancel is still pending */
    private boolean                     isActive;
    private OrderCancelReq              next;

    /**
     * Returns null when no id is set.
     */
    public CharSequence getRequestId() {
        return requestId.length() > 0 ? requestId : null;
    }

    /**
     * A null id clears the stored one.
     */
    public void setRequestId(CharSequence requestId) {
        this.requestId.clear();
        if (requestId != null)
            this.requestId.append(requestId);
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public OrderCancelReq getNext() {
        return next;
    }

    public void setNext(OrderCancelReq next) {
        this.next = next;
    }

    public void clear() {
        requestId.clear();
        isActive = false;
        next = null;
    }
}
