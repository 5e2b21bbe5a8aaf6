package lansaren.ember.message.risk;

/** Notice that the kill switch changed state. */
public interface KillSwitchEvent {
}
