/*
 * Base for risk rules: a subclass such as Position overrides only the order callbacks it reacts to
 * and inherits the rest as no-ops.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.OrderState;

import java.util.function.BiConsumer;

/**
 * Keeps the id and the parent group. Every callback does nothing, and the rule has no children, so
 * find returns null.
 */
public abstract class AbstractRiskRule implements RiskRule {
    /**
     * Set once at construction and returned as is by getId.
     */
    private final String        id;
    /**
     * Null until setParentGroup is called, and each call replaces it without any check.
     */
    private RiskRuleGroup       parentGroup;

    protected AbstractRiskRule(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setParentGroup(RiskRuleGroup group) {
        this.parentGroup = group;
    }

    @Override
    public RiskRuleGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * The path, offset and length are never read.
     */
    @Override
    public RiskRule find(CharSequence path, int offset, int length) {
        return null;
    }

    /**
     * Both lifecycle hooks are empty, so an override here has nothing to call through to.
     */
    @Override
    public void onLive(RiskManagerContext context) {
    }

    @Override
    public void onRemoved() {
    }

    @Override
    public void onNewOrderRequest(RiskOrder order, OrderNewRequest request, RiskObserver observer) {
    }

    @Override
    public void onReplaceOrderRequest(RiskOrder order, OrderReplaceRequest request, RiskObserver observer) {
    }

    @Override
    public void onCancelOrderRequest(RiskOrder order, OrderCancelRequest request, RiskObserver observer) {
    }

    @Override
    public void onOrderEvent(RiskOrder order, OrderEvent event, OrderState previousState, RiskObserver observer) {
    }

    /**
     * Hands nothing to the consumer; Position overrides this to pass itself, so a visit reaches
     * positions only.
     */
    @Override
    public <Cookie> void visit(BiConsumer<Position, Cookie> consumer, Cookie cookie) {
    }
}
