package lansaren.ember.service.oms.risk.api;

import lansaren.ember.service.oms.position.ProjectionPath;

import javax.annotation.Nullable;

/**
 * Receives the breaches found by risk rules.
 */
public interface RiskObserver {

    /**
     * @param path      path of the rule that found the breach
     * @param order     order that caused it, or null when the breach is not about one order
     * @param errorCode for example a LansarenRiskCodes ordinal
     */
    void onBreach(ProjectionPath path, @Nullable RiskOrder order, int errorCode, CharSequence reason);
}
