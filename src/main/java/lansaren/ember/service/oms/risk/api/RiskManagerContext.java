/*
 * Services that risk positions and rules draw on: clock, timer, trade-halt handler, security
 * metadata, pricing, trading calendar, time base, active orders and rules.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.anvil.util.timer.Timer;
import lansaren.calendar.providers.TradingCalendarProvider;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.op.SecurityMetadataProvider;
import lansaren.ember.service.price.api.PricingService;
import lansaren.qsrv.hf.tickdb.pub.WritableTickDB;

import java.util.function.BiPredicate;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

public interface RiskManagerContext {
    /**
     * Live unless an implementation overrides it, as DummyRiskManagerContext does.
     */
    default boolean isLive() { return true; }

    EpochClock getClock();

    Timer getTimer();

    RiskObserver getTradeHaltHandler();

    SecurityMetadataProvider<? extends ExtendedInstrumentInfo> getSecurityMetadataProvider();

    PricingService getPricingService();

    TradingCalendarProvider getTradingCalendarProvider();

    WritableTickDB getTimeBase();

    <Cookie> boolean iterateActiveOrders(BiPredicate<RiskOrder, Cookie> visitor, Cookie cookie);

    /**
     * DMA position mode is on unless an implementation overrides this.
     */
    default boolean isDMAPositionMode() {
        return true;
    }

    void visit(@Nonnull Consumer<RiskRule> consumer);
}
