package lansaren.ember.service.op;

/**
 * A request refused by the service; the message says why.
 */
public class RequestRejectException extends RuntimeException {

    public RequestRejectException(String message) {
        super(message);
    }

    /**
     * For shared instances, created with writableStackTrace false.
     */
    protected RequestRejectException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
