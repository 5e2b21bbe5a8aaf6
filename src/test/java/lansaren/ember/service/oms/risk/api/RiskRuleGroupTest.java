/*
 * Checks RiskRuleGroup's lookup of children by slash path, its reporting of a trading halt, and
 * its handling of a rule that throws. Each test Rule appends its id to the shared calls list on
 * requests and events; the failing one throws on events instead. inner holds a then b, and outer
 * holds inner.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class RiskRuleGroupTest {
    private static final ConstProjectionPath PATH = ConstProjectionPath.valueOf("Symbol[EURUSD]");

    private final List<String> calls = new ArrayList<>();
    /**
     * a is the failing rule and b the working one.
     */
    private final Rule a = new Rule("a", true);
    private final Rule b = new Rule("b", false);
    private final RiskRuleGroup inner = new RiskRuleGroup("inner", PATH, a, b);
    private final RiskRuleGroup outer = new RiskRuleGroup("outer", PATH, inner);

    private final class Rule extends AbstractRiskRule {
        private final boolean failing;

        Rule(String id, boolean failing) {
            super(id);
            this.failing = failing;
        }

        @Override
        public ConstProjectionPath getProjectionPath() {
            return PATH;
        }

        @Override
        public void onNewOrderRequest(RiskOrder order, OrderNewRequest request, RiskObserver observer) {
            calls.add(getId());
        }

        @Override
        public void onOrderEvent(RiskOrder order, OrderEvent event, OrderState previousState, RiskObserver observer) {
            if (failing)
                throw new IllegalStateException("rule failed");
            calls.add(getId());
        }
    }

    @Test
    public void childrenFoundByPath() {
        // By these cases the arguments are text, offset and length: offset 2, length 5 of
        // "x/inner" selects "inner", and a leading slash in "/inner/b" is accepted.
        assertSame(a, inner.find("a", 0, 1));
        assertSame(b, outer.find("/inner/b", 0, 8));
        assertSame(inner, outer.find("x/inner", 2, 5));
        // A missing child and a path that continues past a rule both give null.
        assertNull(outer.find("inner/c", 0, 7));
        assertNull(outer.find("inner/a/x", 0, 9));
    }

    @Test
    public void haltReportsBreachUntilResumed() {
        List<String> breaches = new ArrayList<>();
        // The halt breach is reported on the group's path with no order attached.
        RiskObserver observer = (path, order, code, reason) -> {
            assertSame(PATH, path);
            assertNull(order);
            breaches.add(code + ":" + reason);
        };

        inner.haltTrading(5, "limit");
        // A second halt while already halted does not replace the first: only code 5 with reason
        // "limit" is reported.
        inner.haltTrading(7, "other");
        inner.onNewOrderRequest(new RiskOrder(), new MutableOrderNewRequest(), observer);
        assertEquals(List.of("5:Trading is halted. Reason: limit"), breaches);
        // Even while halted, the group still passes the request to both rules in order.
        assertEquals(List.of("a", "b"), calls);

        inner.resumeTrading();
        inner.onNewOrderRequest(new RiskOrder(), new MutableOrderNewRequest(), observer);
        // After resumeTrading no further breach is reported.
        assertEquals(1, breaches.size());

        // With an empty reason the halt text shows the code in quotes instead.
        inner.haltTrading(7, "");
        assertEquals("Trading is halted. Reason: \"7\"", inner.getTradingHaltedReason());
    }

    @Test
    public void failingRuleIsIsolated() {
        // Rule a throws on the event, yet b still runs and the observer, which fails on any call,
        // is never used, so the group contains the exception.
        outer.onOrderEvent(new RiskOrder(), new MutableOrderNewEvent(), OrderState.OPEN, (p, o, c, r) -> fail());
        assertEquals(List.of("b"), calls);
    }
}
