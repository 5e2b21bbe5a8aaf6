package lansaren.ember.service.oms.risk.api;

/**
 * Definition of one risk table; used by PositionManagerFactory.
 */
public interface RiskTableDefinition {
}
