package lansaren.ember.service.oms.position;

/**
 * Creates the positions a PositionManager keeps.
 */
public interface PositionFactory {
}
