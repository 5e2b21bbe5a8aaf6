package lansaren.ember.service.oms.risk.api;

/**
 * Projections whose values may be missing for an instrument; used by PositionManagerFactory.
 */
public interface NullableProjections {
}
