package lansaren.ember.service.oms.risk.api;

/**
 * Risk error codes; the ordinal is the code reported to a RiskObserver.
 */
public enum LansarenRiskCodes {
    TRADING_IS_HALTED
}
