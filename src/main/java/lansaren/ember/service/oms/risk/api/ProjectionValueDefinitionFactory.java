/*
 * Builds a ProjectionValueDefinition bound to the given risk manager context.
 */
package lansaren.ember.service.oms.risk.api;

import javax.annotation.Nonnull;

public interface ProjectionValueDefinitionFactory {
    @Nonnull
    ProjectionValueDefinition create(RiskManagerContext context);
}
