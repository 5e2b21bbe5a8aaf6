package lansaren.ember.message.trade;

/** Status change of a trading session. */
public interface SessionStatusEvent {
}
