package lansaren.ember.message.trade.oms;

/** Snapshot of positions. */
public interface PositionSnapshot {
}
