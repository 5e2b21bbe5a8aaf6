/*
 * Read-only view of a position's sizes as Decimal64 values: actual and daily actual size, open buy
 * and sell sizes, and long and short exposure.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;

public interface PositionView {

    @Decimal
    long getActualPositionSize();

    @Decimal
    long getOpenBuySize();

    @Decimal
    long getOpenSellSize();

    @Decimal
    long getDailyActualPositionSize();

    @Decimal
    long getLongExposure();

    @Decimal
    long getShortExposure();
}
