package lansaren.ember.message.trade;

/** Request to replace (modify) a working order; its getOrderId() is the id of the replacement. Unset fields mean "unchanged". */
public interface OrderReplaceRequest extends OrderEntryRequest {
    /** Id of the request being replaced: the order's current last request id. */
    CharSequence getOriginalOrderId();

    boolean hasCorrelationOrderId();

    /** Id of the first request of the order. */
    CharSequence getCorrelationOrderId();

    CharSequence getExternalOrderId();
}
