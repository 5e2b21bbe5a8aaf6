/*
 * Returns the projection value that keys an order's position for a given projection key, or null.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.ember.message.risk.ProjectionKey;

import javax.annotation.Nullable;

public interface ProjectionValueDefinition {
    @Nullable
    CharSequence getProjectionValue(ProjectionKey projectionKey, RiskOrder order);
}
