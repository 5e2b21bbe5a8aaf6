package lansaren.ember.message.risk;

/** Snapshot of a risk table. */
public interface RiskTableSnapshotResponse {
}
