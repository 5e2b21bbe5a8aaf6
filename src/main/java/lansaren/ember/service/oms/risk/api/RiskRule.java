package lansaren.ember.service.oms.risk.api;

import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.position.ConstProjectionPath;

import java.util.function.BiConsumer;

/**
 * Risk check attached to a projection path. It sees every request and event of the orders under
 * that path and reports breaches to the given observer.
 */
public interface RiskRule {

    String getId();

    void setParentGroup(RiskRuleGroup group);

    /**
     * Returns null for a rule outside any group.
     */
    RiskRuleGroup getParentGroup();

    ConstProjectionPath getProjectionPath();

    /**
     * Finds the rule at the given '/'-separated path of ids below this rule, or null.
     */
    RiskRule find(CharSequence path, int offset, int length);

    void onLive(RiskManagerContext context);

    void onRemoved();

    void onNewOrderRequest(RiskOrder order, OrderNewRequest request, RiskObserver observer);

    void onReplaceOrderRequest(RiskOrder order, OrderReplaceRequest request, RiskObserver observer);

    void onCancelOrderRequest(RiskOrder order, OrderCancelRequest request, RiskObserver observer);

    void onOrderEvent(RiskOrder order, OrderEvent event, OrderState previousState, RiskObserver observer);

    /**
     * Hands every position of this rule (and of its children) to the consumer.
     */
    <Cookie> void visit(BiConsumer<Position, Cookie> consumer, Cookie cookie);
}
