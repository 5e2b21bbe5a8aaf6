/*
 * Factory interface whose single method builds a PositionManager from risk table definitions, the
 * projection of instruments, a netting flag, an account id, a time zone, a position factory and a
 * projection value definition.
 */
package lansaren.ember.service.oms.position;

import lansaren.ember.service.oms.risk.api.NullableProjections;
import lansaren.ember.service.oms.risk.api.ProjectionValueDefinition;
import lansaren.ember.service.oms.risk.api.RiskTableDefinition;

import java.util.List;
import java.util.TimeZone;

public interface PositionManagerFactory {
    /**
     * Create PositionManager
     */
    PositionManager create(
            List<RiskTableDefinition> riskTables,
            NullableProjections projectionOfInstrument,
            boolean netting,
            String accountId,
            TimeZone tz,
            PositionFactory positionFactory,
            ProjectionValueDefinition projectionValueDefinition
    );
}
