/*
 * Checks that new and replace requests carry a complete, consistent set of fields. It then runs
 * the state checks inherited from UnsafeOrderRequestValidator. validateOrderReq is shared by
 * submit and modify, and covers required fields, prices per order type, timestamp age and distinct
 * source and destination. validateModify adds a check that no immutable field of the existing
 * order is changed, then checks remaining and executed quantity, the correlation id and the length
 * of the pending replace chain. Any failure is reported by throwing a shared, prebuilt exception
 * constant.
 */
package lansaren.ember.service.valid;

import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.clock.EpochClock;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.ember.message.trade.OrderEntryRequest;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.message.trade.OrderReplaceRequest;
import lansaren.ember.service.data.Order;

/**
 * Basic request validator that ensures various request field are valid.
 * For example, if order is in Limit type - limitPrice field must be defined.
 */
public class FullOrderRequestValidator<T extends Order> extends UnsafeOrderRequestValidator<T> {

    public FullOrderRequestValidator(ValidationSettings settings) {
        super(settings);
    }

    /**
     * Uses the default ValidationSettings, so price, timestamp and replace-chain limits come from
     * those defaults rather than a factory.
     */
    public static <T extends Order> FullOrderRequestValidator<T> makeWithDefault() {
        return new FullOrderRequestValidator<T>(ValidationSettings.makeWithDefault());
    }

    @Override
    public void validateSubmit(T order, OrderNewRequest request, boolean isBootstrap, EpochClock clock) {
        // Field checks run before the base class checks, so a request that is missing its order
        // type is rejected for that even if its source id is also unset.
        validateOrderReq(request, isBootstrap, clock);
        super.validateSubmit(order, request, isBootstrap, clock);
    }

    @Override
    public void validateModify(T order, OrderReplaceRequest request, boolean isBootstrap, EpochClock clock) {
        // Field checks come first. The base class then rejects orders that are final, pending
        // cancel or not yet acknowledged, before the field-by-field immutability checks below run.
        validateOrderReq(request, isBootstrap, clock);
        super.validateModify(order, request, isBootstrap, clock);

        // Order now should be either in working or in accepted stage

        if (!CharSequenceUtil.equals(order.getSymbol(), request.getSymbol())) {
            // Symbol is compared even when the request leaves it null; validateOrderReq has
            // already rejected a null symbol, so a replace must always repeat the current symbol.
            throw InvalidOrderException.CANT_MODIFY_ORDER_SYMBOL;
        }

        // For most fields below, a null, Long.MIN_VALUE or absent value in the request means "keep
        // as is" and is accepted; only a present value that differs is rejected.
        if (request.getInstrumentType() != null && request.getInstrumentType() != order.getInstrumentType()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_INSTRUMENT_TYPE;
        }

        if (order.getSide() != request.getSide()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_SIDE;
        }

        if (request.getSourceId() != Long.MIN_VALUE && order.getSourceId() != request.getSourceId()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_SOURCE;
        }

        if (request.getDestinationId() != Long.MIN_VALUE && order.getDestinationId() != request.getDestinationId()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_DESTINATION;
        }

        if (request.hasExchangeId() && order.getExchangeId() != request.getExchangeId()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_EXCHANGE;
        }

        if (request.getAccount() != null && !CharSequenceUtil.equals(order.getAccount(), request.getAccount())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_ACCOUNT;
        }

        // Trader may differ only when the settings allow trader replacement; otherwise a
        // different, non-null trader id is rejected.
        if (!isTraderReplaceAllowed() && request.getTraderId() != null &&
                !CharSequenceUtil.equals(order.getTrader(), request.getTraderId())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_TRADER;
        }

        if (request.getTraderGroup() != null &&
          !CharSequenceUtil.equals(order.getTraderGroup(), request.getTraderGroup())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_TRADER_GROUP;
        }

        if (request.getParty() != null &&
                !CharSequenceUtil.equals(order.getParty(), request.getParty())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_PARTY;
        }

        if (request.getClearingAccount() != null &&
                !CharSequenceUtil.equals(order.getClearingAccount(), request.getClearingAccount())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_CLEARING_ACCOUNT;
        }

        if (request.getClearingBroker() != null &&
                !CharSequenceUtil.equals(order.getClearingBroker(), request.getClearingBroker())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_CLEARING_BROKER;
        }

        // As with trader, user data is compared only when its replacement is disabled in the
        // settings.
        if (!isUserDataReplaceAllowed() && request.getUserData() != null &&
                !CharSequenceUtil.equals(order.getUserData(), request.getUserData())) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_USER_DATA;
        }

        if (request.hasCurrency() && order.getCurrency() != request.getCurrency()) {
            throw InvalidOrderException.CANT_MODIFY_ORDER_CURRENCY;
        }

        // Field-by-filed validated complete. Next step is to validate order state

        if (Decimal64Utils.isLessOrEqual(order.getRemainingQuantity(), Decimal64Utils.ZERO)) {
            // An order with nothing left to fill, remaining quantity zero or less, cannot be
            // replaced.
            throw InvalidOrderStateException.NO_QUANTITY_REMAINING_TO_REPLACE;
        }

        // The new quantity must exceed what has already executed: with 10 executed, a new quantity
        // of 10 is rejected and 11 passes.
        if (Decimal64Utils.isGreaterOrEqual(order.getTotalExecutedQuantity(), request.getQuantity())) {
            throw InvalidOrderStateException.QUANTITY_LESS_THAN_EXECUTED;
        }

        if (request.hasCorrelationOrderId()) {
            // The correlation id must match the order id of the first request in the order's
            // chain, not the one being replaced.
            if (!CharSequenceUtil.equals(request.getCorrelationOrderId(), order.getFirstOrder().getOrderId())) {
                throw InvalidOrderException.CORRELATION_ID_MISMATCH;
            }
        }

        if (!isBootstrap) {
            // A negative limit disables this check. With a limit of 2, an order with 2 pending
            // replaces passes and one with 3 is rejected. Bootstrap replay skips it.
            if (settings.getMaxPendingReplaceCount() >= 0 && order.getPendingReplaceCount() > settings.getMaxPendingReplaceCount()) {
                throw InvalidOrderException.PENDING_REPLACE_CHAIN_IS_TOO_LONG;
            }
        }
    }

    /**
     * Shared by submit and replace, because both request types carry the same entry fields. Throws
     * on the first failing rule.
     */
    private void validateOrderReq(OrderEntryRequest request, boolean isBootstrap, EpochClock clock) {
        if (request.getOrderType() == null)
            throw InvalidOrderException.MISSING_ORDER_TYPE;

        if (request.getSymbol() == null)
            throw InvalidOrderException.MISSING_ORDER_SYMBOL;

        if (request.getSide() == null)
            throw InvalidOrderException.MISSING_ORDER_SIDE;

        // isPositive is strict, so a zero quantity is rejected just like a negative one.
        if (!Decimal64Utils.isPositive(request.getQuantity()))
            throw InvalidOrderException.BAD_ORDER_QTY;

        // Synthetic instruments skip all price checks. Order types not listed in the switch pass
        // with no price checks either.
        if (request.getInstrumentType() != InstrumentType.SYNTHETIC) {
            // Missing limit price on orders with Peg order types is ok
            switch (request.getOrderType()) {
                case PEG_TO_MARKET:
                case PEG_TO_MIDPOINT:
                case PEG_TO_PRIMARY:
                    if (request.hasStopPrice())
                        throw InvalidOrderException.BAD_STOP_PRICE;

                    // A peg order may omit its limit price, but if one is given it must be
                    // positive when the settings require positive prices.
                    if (request.hasLimitPrice() && settings.isPricesMustBePositive() && !Decimal64Utils.isPositive(request.getLimitPrice()))
                        throw InvalidOrderException.BAD_LIMIT_PRICE;

                    break;
                case LIMIT:
                    if (!request.hasLimitPrice())
                        throw InvalidOrderException.BAD_LIMIT_PRICE;

                    if (request.hasStopPrice())
                        throw InvalidOrderException.BAD_STOP_PRICE;

                    if (settings.isPricesMustBePositive() && !Decimal64Utils.isPositive(request.getLimitPrice()))
                        throw InvalidOrderException.BAD_LIMIT_PRICE;

                    break;
                case STOP:
                    if (request.hasLimitPrice())
                        throw InvalidOrderException.BAD_LIMIT_PRICE;

                    if (!request.hasStopPrice())
                        throw InvalidOrderException.BAD_STOP_PRICE;

                    if (settings.isPricesMustBePositive() && !Decimal64Utils.isPositive(request.getStopPrice()))
                        throw InvalidOrderException.BAD_STOP_PRICE;

                    break;
                case STOP_LIMIT:
                    if (!request.hasLimitPrice())
                        throw InvalidOrderException.BAD_LIMIT_PRICE;

                    if (!request.hasStopPrice())
                        throw InvalidOrderException.BAD_STOP_PRICE;

                    if (settings.isPricesMustBePositive()) {
                        if (!Decimal64Utils.isPositive(request.getLimitPrice()))
                            throw InvalidOrderException.BAD_LIMIT_PRICE;

                        if (!Decimal64Utils.isPositive(request.getStopPrice()))
                            throw InvalidOrderException.BAD_STOP_PRICE;
                    }
                    break;
            }
        }

        // Timestamp checks are skipped during bootstrap, where requests are replayed and their
        // timestamps are expected to be old.
        if (!isBootstrap) {
            if (!request.hasTimestamp()) {
                throw InvalidOrderException.MISSING_TIMESTAMP;
            }
            // Math.abs makes the check two-sided, so a future timestamp is rejected too. With a
            // limit of 5000 and clock time 10000, timestamps 4000 and 16000 both fail, while 5000
            // passes.
            if (Math.abs(clock.time() - request.getTimestamp()) > settings.getMaxOrderRequestTimeDifference()) {
                throw InvalidOrderException.OLD_TIMESTAMP;
            }
        }

        // Because this runs before the base class source check, a request with both ids left at
        // Long.MIN_VALUE fails here as same source and destination rather than as a missing
        // source.
        if (request.getSourceId() == request.getDestinationId()) {
            throw InvalidOrderException.SAME_SOURCE_AND_DESTINATION;
        }
    }
}
