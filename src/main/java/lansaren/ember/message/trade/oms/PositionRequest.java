package lansaren.ember.message.trade.oms;

/** Request for the current positions. */
public interface PositionRequest {
}
