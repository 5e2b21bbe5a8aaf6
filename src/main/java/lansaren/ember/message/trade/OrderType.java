package lansaren.ember.message.trade;

/** Type of an order; the PEG types follow a reference price. */
public enum OrderType {
    MARKET,
    LIMIT,
    STOP,
    STOP_LIMIT,
    PEG_TO_MARKET,
    PEG_TO_MIDPOINT,
    PEG_TO_PRIMARY
}
