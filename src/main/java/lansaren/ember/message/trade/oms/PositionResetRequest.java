package lansaren.ember.message.trade.oms;

/** Request to reset positions. */
public interface PositionResetRequest {
}
