/*
 * Aggregates the positions registered under one projection path. It reports counts of currency and
 * instrument positions, long and short exposure and a trading-halted reason, and checks a size
 * against limits through a RiskObserver.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;

import lansaren.ember.service.oms.position.ProjectionPath;

public interface PositionsCounter {

    void register(Position position);

    void unregister(Position position);

    boolean isLimited(Position position);

    void checkLimits(Position position, @Decimal long size, RiskObserver observer);

    ProjectionPath getProjectionPath();

    int getNumberOfCurrencyPositions();

    int getNumberOfInstrumentPositions();

    @Decimal
    long getLongExposure();

    @Decimal
    long getShortExposure();

    String getTradingHaltedReason();

    void addListener(PositionsCounterListener listener);

    void removeListener(PositionsCounterListener listener);
}
