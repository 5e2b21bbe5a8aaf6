/*
 * Groups risk rules into one node of a tree. Each request or order event sent to the group goes to
 * every child rule in the order the children were added. A child can itself be a group, which lets
 * find walk a slash-separated id path down the tree. The group is also a kill switch: while it is
 * halted, new and replace requests first report a breach with the stored code and reason, and the
 * children still see the request afterwards. Cancel requests and order events ignore the halt.
 */
package lansaren.ember.service.oms.risk.api;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.ember.message.trade.OrderCancelRequest;
import lansaren.ember.message.trade.OrderEvent;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.OrderState;
import lansaren.ember.service.oms.position.ConstProjectionPath;
import lansaren.gflog.Log;
import lansaren.gflog.LogFactory;
import lansaren.util.lang.StringUtils;

import java.util.ArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RiskRuleGroup extends AbstractRiskRule implements KillSwitch {
    private static final Log LOG = LogFactory.getLog(RiskRuleGroup.class);

    protected final ArrayList<RiskRule> riskRules;

    @Nonnull
    private ConstProjectionPath projectionPath;

    /**
     * Non-null exactly while trading is halted, and holds the full text reported to observers.
     */
    private String tradingHaltCause;
    /**
     * Starts as the ordinal of TRADING_IS_HALTED, and each haltTrading that finds no halt in place
     * overwrites it.
     */
    private int tradingHaltErrorCode = LansarenRiskCodes.TRADING_IS_HALTED.ordinal();

    public RiskRuleGroup(@Nonnull String id, @Nonnull ConstProjectionPath projectionPath, RiskRule... riskRules) {
        super(id);

        this.projectionPath = projectionPath;

        this.riskRules = new ArrayList<>(riskRules.length);
        for (RiskRule rule : riskRules)
            add(rule);
    }

    public RiskRuleGroup(String id, @Nonnull ConstProjectionPath projectionPath, int initialSize) {
        super(id);

        this.projectionPath = projectionPath;

        this.riskRules = new ArrayList<>(initialSize);
    }

    @Override
    @Nonnull
    public final ConstProjectionPath getProjectionPath() {
        return this.projectionPath;
    }

    /**
     * Also links the rule back to this group. Duplicates are not checked, so adding a rule twice
     * makes every loop reach it twice.
     */
    public void add(RiskRule rule) {
        this.riskRules.add(rule);
        rule.setParentGroup(this);
    }

    /**
     * Looks only at direct children and matches the exact runtime class, not subclasses.
     */
    public boolean contains(Class<? extends RiskRule> ruleClass) {
        for (RiskRule rule : riskRules)
            if (rule.getClass() == ruleClass)
                return true;

        return false;
    }

    @Override
    public RiskRule find(CharSequence path, int offset, int length) {
        // A leading slash is skipped and an empty remainder means this group. Otherwise the first
        // segment is matched against direct child ids, and the rest goes to that child's find. For
        // "/a/b" at offset 0 and length 4: skipping the slash gives offset 1 and length 3, the
        // slash at 2 gives idLen 1, and child "a" is asked for offset 3 and length 1, which is
        // "b".
        if (length == 0)
            return null;

        if (path.charAt(offset) == '/') {
            offset++;
            length--;
        }

        if (length == 0)
            return this;

        int slashIndex = CharSequenceUtil.indexOf(path, offset, length, '/');
        // An empty segment, such as the one after the first slash in "//a", is rejected instead of
        // being matched against ids.
        if (slashIndex == offset)
            throw new IllegalArgumentException("Intermediate path element cannot be empty: " + path);

        int idLen = slashIndex < 0 ? length : slashIndex - offset;
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++) {
            RiskRule riskRule = riskRules.get(i);

            if (CharSequenceUtil.equals(path, offset, idLen, riskRule.getId()))
                return slashIndex < 0 ? riskRule :
                        riskRule.find(path, offset + idLen + 1, length - idLen - 1);
        }

        return null;
    }

    @Override
    public void onLive(RiskManagerContext container) {
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            riskRules.get(i).onLive(container);
    }

    @Override
    public void onRemoved() {
        for (RiskRule riskRule : riskRules)
            riskRule.onRemoved();
    }

    @Override
    public void haltTrading(int errorCode, CharSequence reason) {
        assert reason != null;
        // Only the first halt is kept; later calls leave its code and reason until resumeTrading
        // clears them. An empty reason is replaced by the quoted code, so code 5 with "" gives:
        // Trading is halted. Reason: "5".
        if (this.tradingHaltCause == null) {
            this.tradingHaltErrorCode = errorCode;
            this.tradingHaltCause = "Trading is halted. Reason: " +
                    (StringUtils.isEmpty(reason) ? "\"" + errorCode + "\"" : reason);
        }
    }

    @Override
    public void resumeTrading() {
        this.tradingHaltCause = null;
    }

    public final boolean isTradingHalted() {
        return this.tradingHaltCause != null;
    }

    public final String getTradingHaltedReason() {
        return this.tradingHaltCause;
    }

    @Override
    public void onNewOrderRequest(RiskOrder order, OrderNewRequest request, RiskObserver observer) {
        // The halt breach carries the group's projection path and null as its second argument.
        // Every child is still called afterwards and may add its own breaches. With a null
        // observer the halt is not reported here.
        if (isTradingHalted() && observer != null) {
            final CharSequence reason = getTradingHaltedReason();
            assert reason != null;
            observer.onBreach(projectionPath, null, tradingHaltErrorCode, reason);
        }

        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            riskRules.get(i).onNewOrderRequest(order, request, observer);
    }

    @Override
    public void onReplaceOrderRequest(RiskOrder order, OrderReplaceRequest request, RiskObserver observer) {
        if (isTradingHalted() && observer != null) {
            final CharSequence reason = getTradingHaltedReason();
            assert reason != null;
            observer.onBreach(projectionPath, null, tradingHaltErrorCode, reason);
        }

        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            riskRules.get(i).onReplaceOrderRequest(order, request, observer);
    }

    @Override
    public void onCancelOrderRequest(RiskOrder order, OrderCancelRequest request, RiskObserver observer) {
        // No halt check, so orders can still be cancelled while trading is halted.
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            riskRules.get(i).onCancelOrderRequest(order, request, observer);
    }

    @Override
    public void onOrderEvent(RiskOrder order, OrderEvent event, OrderState previousState, RiskObserver observer) {
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++) {
            // A throw from one rule is logged with its class name and the remaining rules still
            // get the event. The request handlers above have no such guard.
            try {
                riskRules.get(i).onOrderEvent(order, event, previousState, observer);
            } catch (Throwable e) {
                LOG.error("Error processing order event by risk rule %s (ignoring): %s").with(riskRules.get(i).getClass().getName()).with(e);
            }
        }
    }

    @Override
    public <Cookie> void visit(BiConsumer<Position, Cookie> consumer, Cookie cookie) {
        // Each child is handed the consumer, so nested groups carry it down their own subtree.
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            riskRules.get(i).visit(consumer, cookie);
    }

    public void visit(Consumer<RiskRule> consumer) {
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++)
            consumer.accept(riskRules.get(i));
    }

    @Override
    public String toString() {
        return this.getId() + '[' + this.riskRules.size() + ']';
    }

    /**
     * Only the first direct child that is a Position is adjusted, and nested groups are not
     * searched. False means there is no such child.
     */
    public boolean adjustPosition(boolean isRelativeAdjustment, @Decimal long size, @Decimal long averageCost, @Decimal long realizedPnL) {
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++) {
            final RiskRule riskRule = riskRules.get(i);
            if (riskRule instanceof Position) {
                ((Position) riskRule).adjust(isRelativeAdjustment, size, averageCost, realizedPnL);
                return true;
            }
        }

        return false;
    }

    public PositionView getPositionView() {
        final int cnt = riskRules.size();
        for (int i = 0; i < cnt; i++) {
            final RiskRule riskRule = riskRules.get(i);
            if (riskRule instanceof Position)
                return (Position) riskRule;
        }

        return null;
    }
}
