package lansaren.ember.message.risk;

/** Request to switch trading off or back on. */
public interface KillSwitchRequest {
}
