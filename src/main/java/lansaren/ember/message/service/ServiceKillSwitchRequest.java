package lansaren.ember.message.service;

/** Request to switch one service off or back on. */
public interface ServiceKillSwitchRequest {
}
