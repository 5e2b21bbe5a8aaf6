/*
 * Runs the order request validators against Order objects built from TestMessages requests and
 * checks which exception each refusal produces. validateCancel returns its exception or null,
 * while submit and replace refusals are thrown and caught by the helpers. The tests cover refusals
 * that follow order state (unacknowledged, final, pending cancel, pending replaces, executed
 * quantity) and refusals on request fields (limit price, timestamp, source, destination, side,
 * correlation id). They also cover the factory flags that relax cancels, and the minimal and null
 * validators, which check less or nothing.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.trade.MutableOrderCancelEvent;
import lansaren.ember.message.trade.MutableOrderNewEvent;
import lansaren.ember.message.trade.MutableOrderNewRequest;
import lansaren.ember.message.trade.MutableOrderReplaceRequest;
import lansaren.ember.message.trade.OrderType;
import lansaren.ember.message.trade.Side;
import lansaren.ember.service.data.Order;
import lansaren.ember.service.data.OrderCancelReq;
import lansaren.ember.service.data.OrderEntryReq;
import lansaren.ember.service.data.Trade;
import org.junit.Test;

import static lansaren.ember.service.op.TestMessages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ValidatorsTest {
    /**
     * Fixed at 1000, the same as the timestamp on every request from TestMessages.
     */
    private static final EpochClock CLOCK = () -> 1000L;
    private final FullOrderRequestValidator<Order> full = FullOrderRequestValidator.makeWithDefault();

    /**
     * A new O1 for 100 at 50 with its first entry request; acknowledged applies a new event, which
     * cancels and replaces need here.
     */
    private static Order order(boolean acknowledged) {
        MutableOrderNewRequest request = newOrder("O1", "100", "50");
        Order order = new Order();
        order.copyFrom(request);
        // copyFrom runs first so the order already carries the request's fields when the entry is
        // built from both.
        order.setFirstOrder(new OrderEntryReq().copyFromSubmit(order, request));
        if (acknowledged)
            order.applyNew(new MutableOrderNewEvent());
        return order;
    }

    /** The refusal of a new request, or null */
    private static RuntimeException submit(OrderRequestValidator<Order> validator, MutableOrderNewRequest request) {
        try {
            // Each case validates against a new unacknowledged order, so only the request's fields
            // differ between cases.
            validator.validateSubmit(order(false), request, false, CLOCK);
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }

    /** The refusal of a replace linked to the order as processors do, or null; an accepted one stays pending */
    private static RuntimeException modify(OrderRequestValidator<Order> validator, Order order, MutableOrderReplaceRequest request) {
        // On refusal endReplace(false) undoes the link, so refused replaces never add to the
        // order's pending count.
        order.beginReplace(new OrderEntryReq().copyFromReplace(order, request));
        try {
            validator.validateModify(order, request, false, CLOCK);
            order.endReplace(true);
            return null;
        } catch (RuntimeException e) {
            order.endReplace(false);
            return e;
        }
    }

    @Test
    public void cancelRulesFollowOrderState() {
        Order order = order(false);
        // Cancels are refused before acknowledgement and after the order is cancelled, and allowed
        // in between.
        assertSame(InvalidOrderStateException.CANT_CANCEL_UNACKNOWLEDGED_ORDER, full.validateCancel(order, cancel("O1", "C1"), false));
        order.applyNew(new MutableOrderNewEvent());
        assertNull(full.validateCancel(order, cancel("O1", "C1"), false));
        order.applyCancel(new MutableOrderCancelEvent());
        assertSame(InvalidOrderStateException.CANT_CANCEL_FINAL_ORDER, full.validateCancel(order, cancel("O1", "C2"), false));

        FullOrderRequestValidatorFactory<Order> factory = new FullOrderRequestValidatorFactory<>();
        factory.setAllowCancelOfFinalOrders(true);
        factory.setAllowFastCancel(true);
        // With both factory flags set, the cancelled order and a new unacknowledged one can both
        // be cancelled.
        assertNull(factory.create().validateCancel(order, cancel("O1", "C2"), false));
        assertNull(factory.create().validateCancel(order(false), cancel("O1", "C1"), false));
    }

    @Test
    public void pendingCancelIsReportedOnlyForAnotherRequestId() {
        Order order = order(true);
        OrderCancelReq pending = new OrderCancelReq();
        pending.setRequestId("C1");
        order.addCancelRequest(pending);
        // Only the pending request's own id C1 counts as the first active cancel.
        assertEquals("true false", order.isFirstActiveCancelRequest("C1") + " " + order.isFirstActiveCancelRequest("C2"));
        // A pending cancel blocks replaces.
        assertSame(InvalidOrderStateException.CANT_REPLACE_ORDER_THAT_PENDING_CANCELLATION, modify(full, order, replace("O2", "O1", "90", "50")));
    }

    @Test
    public void replaceRulesFollowOrderStateAndPendingReplaces() {
        assertSame(InvalidOrderStateException.CANT_MODIFY_UNACKNOWLEDGED_ORDER, modify(full, order(false), replace("O2", "O1", "90", "50")));
        Order order = order(true);
        MutableOrderReplaceRequest other = replace("O2", "O1", "90", "50");
        other.setSide(Side.SELL);
        // A replace that changes the side is refused.
        assertSame(InvalidOrderException.CANT_MODIFY_ORDER_SIDE, modify(full, order, other));
        other.setSide(Side.BUY);
        other.setCorrelationOrderId("O9");
        // A correlation id O9 that the order doesn't carry is refused.
        assertSame(InvalidOrderException.CORRELATION_ID_MISMATCH, modify(full, order, other));
        // This accepted replace stays pending, making O1 → O2 the chain the next requests extend.
        assertNull(modify(full, order, replace("O2", "O1", "90", "50")));
        // one replace is pending: without fast replace a second is refused, with it the pending limit applies
        assertSame(InvalidOrderStateException.CANT_MODIFY_UNACKNOWLEDGED_ORDER, modify(full, order, replace("O3", "O2", "80", "50")));
        FullOrderRequestValidator<Order> fast = new FullOrderRequestValidator<>(new ValidationSettings(false, false, true, null, false, 1, false, false));
        // O3 replaces the still-pending O2 and is accepted, giving two pending replaces.
        assertNull(modify(fast, order, replace("O3", "O2", "80", "50")));
        // A third link is refused as too long a chain and undone, so the count stays 2.
        assertSame(InvalidOrderException.PENDING_REPLACE_CHAIN_IS_TOO_LONG, modify(fast, order, replace("O4", "O3", "70", "50")));
        assertEquals(2, order.getPendingReplaceCount());

        Order filled = order(true);
        filled.applyTrade(new Trade(), trade("O1", "T1", "60", "50"));
        // After 60 of 100 are filled, a replace down to 60 is refused even though it only equals
        // the executed quantity.
        assertSame(InvalidOrderStateException.QUANTITY_LESS_THAN_EXECUTED, modify(full, filled, replace("O2", "O1", "60", "50")));
    }

    @Test
    public void requestFieldsAreCheckedOnlyByFullValidator() {
        MutableOrderNewRequest stop = newOrder("O1", "100", "50");
        stop.setOrderType(OrderType.STOP);
        // A stop order carrying a limit price is refused as a bad limit price.
        assertSame(InvalidOrderException.BAD_LIMIT_PRICE, submit(full, stop));
        MutableOrderNewRequest noPrice = newOrder("O1", "100", "50");
        noPrice.setLimitPrice(d("NaN"));
        // NaN as the limit price is refused as well.
        assertSame(InvalidOrderException.BAD_LIMIT_PRICE, submit(full, noPrice));
        MutableOrderNewRequest untimed = newOrder("O1", "100", "50");
        untimed.setTimestamp(Long.MIN_VALUE);
        // Long.MIN_VALUE leaves the timestamp missing.
        assertSame(InvalidOrderException.MISSING_TIMESTAMP, submit(full, untimed));
        MutableOrderNewRequest toItself = newOrder("O1", "100", "50");
        toItself.setDestinationId(CLIENT);
        // Sending to CLIENT from CLIENT is refused.
        assertSame(InvalidOrderException.SAME_SOURCE_AND_DESTINATION, submit(full, toItself));

        // Quantity 0 and no source: the minimal validator refuses only for the missing source, and
        // the null validator accepts everything, cancels included.
        MutableOrderNewRequest noSource = newOrder("O1", "0", "50");
        noSource.setSourceId(Long.MIN_VALUE);
        assertSame(InvalidOrderException.MISSING_SOURCE, submit(new MinimalOrderRequestValidatorFactory().create(), noSource));
        assertNull(submit(new NullRequestValidator<>(), noSource));
        assertNull(new NullRequestValidator<Order>().validateCancel(order(false), cancel("O1", "C1"), false));
    }
}
