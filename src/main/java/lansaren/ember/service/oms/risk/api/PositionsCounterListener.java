package lansaren.ember.service.oms.risk.api;

/**
 * Listener registered with a PositionsCounter.
 */
public interface PositionsCounterListener {
}
