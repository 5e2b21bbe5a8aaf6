/*
 * Declares the read side of an order entry: what is traded (symbol, instrument type, side,
 * quantities, prices, time in force), where and in what currency, and who places and clears it.
 * OrderNewRequest and OrderReplaceRequest extend it, and for a replacement getOrderId is the id of
 * the replacement.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.smd.InstrumentType;
import lansaren.util.collections.generated.ObjectList;

/** Request that enters an order: a new order or a replacement. */
public interface OrderEntryRequest extends TradeApiMessage {
    CharSequence getOrderId();

    OrderType getOrderType();

    CharSequence getSymbol();

    InstrumentType getInstrumentType();

    Side getSide();

    /**
     * Quantities and prices are DFP Decimal64 values packed into a long.
     */
    @Decimal
    long getQuantity();

    @Decimal
    long getDisplayQuantity();

    @Decimal
    long getMinQuantity();

    /**
     * Limit price, stop price, exchange id and currency each pair a has-method with their getter.
     */
    boolean hasLimitPrice();

    @Decimal
    long getLimitPrice();

    boolean hasStopPrice();

    @Decimal
    long getStopPrice();

    TimeInForce getTimeInForce();

    @Timestamp
    long getExpireTime();

    boolean hasExchangeId();

    @Alphanumeric
    long getExchangeId();

    boolean hasCurrency();

    @Alphanumeric
    long getCurrency();

    CharSequence getAccount();

    CharSequence getTraderId();

    CharSequence getTraderGroup();

    CharSequence getParty();

    CharSequence getClearingAccount();

    CharSequence getClearingBroker();

    CharSequence getUserData();

    /** Null when the request has no attributes. */
    ObjectList<CustomAttribute> getAttributes();
}
