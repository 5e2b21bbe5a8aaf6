package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;

/** Event about one order, reported by the venue or the order processor. */
public interface OrderEvent extends TradeApiMessage {
    CharSequence getOrderId();

    CharSequence getExternalOrderId();

    CharSequence getEventId();

    CharSequence getSymbol();

    boolean hasSide();

    Side getSide();

    @Decimal
    long getQuantity();

    @Decimal
    long getLimitPrice();

    CharSequence getAccount();

    CharSequence getTraderId();

    CharSequence getClearingAccount();

    CharSequence getReason();

    boolean hasCumulativeQuantity();

    /** Total executed quantity of the order after this event. */
    @Decimal
    long getCumulativeQuantity();

    boolean hasAveragePrice();

    /** Average executed price of the order after this event. */
    @Decimal
    long getAveragePrice();
}
