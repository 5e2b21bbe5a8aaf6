package lansaren.ember.message.risk;

/** Request for a snapshot of a risk table. */
public interface RiskTableSnapshotRequest {
}
