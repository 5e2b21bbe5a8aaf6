/*
 * Minimal RiskManagerContext that supplies only a pricing service and the system clock. It reports
 * itself as not live and returns null for the timer, trade-halt handler, security metadata, time
 * base and trading calendar. It throws UnsupportedOperationException for order iteration and rule
 * visiting. Code built on it must cope with these null services; InstrumentPosition and
 * MultipliedPosition do so for the missing metadata provider by treating every instrument as
 * non-inverse with a multiplier of one.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.anvil.util.clock.SystemEpochClock;
import lansaren.anvil.util.timer.Timer;
import lansaren.calendar.providers.TradingCalendarProvider;
import lansaren.ember.service.data.ExtendedInstrumentInfo;
import lansaren.ember.service.op.SecurityMetadataProvider;
import lansaren.ember.service.price.api.PricingService;
import lansaren.qsrv.hf.tickdb.pub.WritableTickDB;

import java.util.function.BiPredicate;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class DummyRiskManagerContext implements RiskManagerContext {

    private final PricingService pricingService;

    public DummyRiskManagerContext(PricingService pricingService) {
        this.pricingService = pricingService;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public EpochClock getClock() {
        return SystemEpochClock.INSTANCE;
    }

    @Override
    public Timer getTimer() {
        return null;
    }

    @Override
    public RiskObserver getTradeHaltHandler() {
        return null;
    }

    @Override
    public SecurityMetadataProvider<ExtendedInstrumentInfo> getSecurityMetadataProvider() {
        return null;
    }

    @Override
    public WritableTickDB getTimeBase() {
        return null;
    }

    @Override
    public TradingCalendarProvider getTradingCalendarProvider() {
        return null;
    }

    @Override
    public PricingService getPricingService() {
        return pricingService;
    }

    /**
     * Any path that walks active orders or risk rules fails with this context.
     */
    @Override
    public <Cookie> boolean iterateActiveOrders(BiPredicate<RiskOrder, Cookie> visitor, Cookie cookie) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void visit(@NotNull Consumer<RiskRule> consumer) {
        throw new UnsupportedOperationException();
    }
}
