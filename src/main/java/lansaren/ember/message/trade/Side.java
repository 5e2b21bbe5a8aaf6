package lansaren.ember.message.trade;

/** Side of an order or trade. */
public enum Side {
    BUY,
    SELL
}
