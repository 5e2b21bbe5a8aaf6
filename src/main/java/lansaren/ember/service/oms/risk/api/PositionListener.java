package lansaren.ember.service.oms.risk.api;

/**
 * Told when a position changes.
 */
public interface PositionListener {

    void onPositionChanged(Position position);
}
