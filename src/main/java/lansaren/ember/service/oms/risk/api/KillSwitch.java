package lansaren.ember.service.oms.risk.api;

/**
 * Halts and resumes trading.
 */
public interface KillSwitch {

    void haltTrading(int errorCode, CharSequence reason);

    void resumeTrading();
}
