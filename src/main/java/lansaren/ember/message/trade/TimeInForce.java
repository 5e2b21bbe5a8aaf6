package lansaren.ember.message.trade;

/** How long an order stays working. */
public enum TimeInForce {
    DAY,
    GOOD_TILL_CANCEL,
    IMMEDIATE_OR_CANCEL
}
