package lansaren.ember.service.oms.position;

/**
 * Keeps the positions of the risk tables; built by PositionManagerFactory.
 */
public interface PositionManager {
}
