/*
 * Shared refusals for order requests whose own fields are wrong, such as a missing symbol or a
 * changed side on a replace. The class extends RuntimeException directly rather than
 * RequestRejectException, which is why FullOrderProcessor catches it by name. Its message becomes
 * the reason of the reject event sent back to the requester. Each constant is built once through
 * make, so throwing one costs no stack capture.
 */
package lansaren.ember.service.valid;

/**
 * A request refused because of its own fields.
 */
public class InvalidOrderException extends RuntimeException {

    /**
     * Each constant is a single instance thrown again and again, so catch blocks can compare by
     * identity, and addSuppressed on it does nothing because suppression is disabled. The text is
     * sent out as the reject reason, so editing a message changes what requesters see.
     */
    public static final InvalidOrderException MISSING_SOURCE                     = make("Missing source");
    public static final InvalidOrderException CANT_MODIFY_ORDER_SYMBOL           = make("Can't modify order symbol");
    public static final InvalidOrderException CANT_MODIFY_ORDER_INSTRUMENT_TYPE  = make("Can't modify order instrument type");
    public static final InvalidOrderException CANT_MODIFY_ORDER_SIDE             = make("Can't modify order side");
    public static final InvalidOrderException CANT_MODIFY_ORDER_SOURCE           = make("Can't modify order source");
    public static final InvalidOrderException CANT_MODIFY_ORDER_DESTINATION      = make("Can't modify order destination");
    public static final InvalidOrderException CANT_MODIFY_ORDER_EXCHANGE         = make("Can't modify order exchange");
    public static final InvalidOrderException CANT_MODIFY_ORDER_ACCOUNT          = make("Can't modify order account");
    public static final InvalidOrderException CANT_MODIFY_ORDER_TRADER           = make("Can't modify order trader");
    public static final InvalidOrderException CANT_MODIFY_ORDER_TRADER_GROUP     = make("Can't modify order trader group");
    public static final InvalidOrderException CANT_MODIFY_ORDER_PARTY            = make("Can't modify order party");
    public static final InvalidOrderException CANT_MODIFY_ORDER_CLEARING_ACCOUNT = make("Can't modify order clearing account");
    public static final InvalidOrderException CANT_MODIFY_ORDER_CLEARING_BROKER  = make("Can't modify order clearing broker");
    public static final InvalidOrderException CANT_MODIFY_ORDER_USER_DATA        = make("Can't modify order user data");
    public static final InvalidOrderException CANT_MODIFY_ORDER_CURRENCY         = make("Can't modify order currency");
    public static final InvalidOrderException CORRELATION_ID_MISMATCH            = make("Correlation order id does not match the original order id");
    public static final InvalidOrderException PENDING_REPLACE_CHAIN_IS_TOO_LONG  = make("Too many pending replace requests");
    public static final InvalidOrderException MISSING_ORDER_TYPE                 = make("Missing order type");
    public static final InvalidOrderException MISSING_ORDER_SYMBOL               = make("Missing order symbol");
    public static final InvalidOrderException MISSING_ORDER_SIDE                 = make("Missing order side");
    public static final InvalidOrderException BAD_ORDER_QTY                      = make("Order quantity must be positive");
    public static final InvalidOrderException BAD_STOP_PRICE                     = make("Stop price is missing, not allowed or not positive for this order type");
    public static final InvalidOrderException BAD_LIMIT_PRICE                    = make("Limit price is missing, not allowed or not positive for this order type");
    public static final InvalidOrderException MISSING_TIMESTAMP                  = make("Missing request timestamp");
    public static final InvalidOrderException OLD_TIMESTAMP                      = make("Request timestamp is too far from current time");
    public static final InvalidOrderException SAME_SOURCE_AND_DESTINATION        = make("Source and destination are the same");

    /**
     * Builds a one-off exception with a normal stack trace, for refusals whose message is made per
     * request.
     */
    public InvalidOrderException(String message) {
        super(message);
    }

    /**
     * Passes a null cause and disables suppression; with writableStackTrace false the stack trace
     * is never filled and stays empty.
     */
    private InvalidOrderException(String message, boolean writableStackTrace) {
        super(message, null, false, writableStackTrace);
    }

    /** Shared instances carry no stack trace. */
    private static InvalidOrderException make(String message) {
        return new InvalidOrderException(message, false);
    }
}
