/*
 * Shared refusals for requests that clash with an order's current state, such as cancelling a
 * final order or replacing one that is pending cancellation. Because the class extends
 * RequestRejectException, validateCancel can return these, and the RequestRejectException clause
 * in FullOrderProcessor catches them; the message becomes the reject reason.
 */
package lansaren.ember.service.valid;

import lansaren.ember.service.op.RequestRejectException;

/**
 * A request refused because of the current state of its order.
 */
public class InvalidOrderStateException extends RequestRejectException {

    public static final InvalidOrderStateException NO_QUANTITY_REMAINING_TO_REPLACE            = make("Order has no remaining quantity to replace");
    public static final InvalidOrderStateException QUANTITY_LESS_THAN_EXECUTED                 = make("New order quantity must be greater than executed quantity");
    public static final InvalidOrderStateException CANT_CANCEL_UNACKNOWLEDGED_ORDER            = make("Can't cancel order that is not acknowledged yet");
    public static final InvalidOrderStateException CANT_CANCEL_FINAL_ORDER                     = make("Can't cancel order in final state");
    public static final InvalidOrderStateException CANT_REPLACE_ORDER_THAT_PENDING_CANCELLATION = make("Can't replace order that is pending cancellation");
    public static final InvalidOrderStateException CANT_REPLACE_FINAL_ORDER                    = make("Can't replace order in final state");
    public static final InvalidOrderStateException CANT_MODIFY_UNACKNOWLEDGED_ORDER            = make("Can't modify order that is not acknowledged yet");

    public InvalidOrderStateException(String message) {
        super(message);
    }

    /**
     * Null cause, suppression off and no stack trace written, so each shared constant can be
     * thrown repeatedly at low cost.
     */
    private InvalidOrderStateException(String message, boolean writableStackTrace) {
        super(message, null, false, writableStackTrace);
    }

    /** Shared instances carry no stack trace. */
    private static InvalidOrderStateException make(String message) {
        return new InvalidOrderStateException(message, false);
    }
}
