/*
 * Snapshot of one execution on an order, filled by copyFrom from an OrderTradeEvent plus
 * counterparty and commission values passed in separately. Text fields live in reused buffers,
 * each paired with a flag bit; a set bit makes the getter return null and keeps the field out of
 * the printed text. A tradeType code chooses between report, correction and cancel, and for
 * reports whether this side was taker or maker; appendTo turns that into the printed type name and
 * taker flag. Trades can be chained backwards through setPrev, and clear resets the fields for
 * reuse.
 */
package lansaren.ember.service.data;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.JsonUtil;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.OrderTradeEvent;
import lansaren.gflog.AppendableEntry;

/**
 * Extends {@link OrderEvt OrderEvt} class with information about order execution.<br>
 * Information about order execution in this class might represent only a partial execution: {@link #getFillQuantity()}
 *
 * @see OrderEvt
 */
public class Trade extends OrderEvt {
    /**
     * Flag bits in the inherited mask, read through isSet; when one is set, the matching text
     * field counts as absent.
     */
    private static final int                             NULL_EXECUTION_ID_BIT = (1 << 2);
    private static final int                             NULL_SYMBOL_BIT = (1 << 3);
    private static final int                             NULL_COUNTER_PARTY_ORDER_ID_BIT = (1 << 4);

    /**
     * Reused buffers, refilled on each copyFrom instead of keeping references into the event.
     */
    private final AsciiStringBuilder                        executionId = new AsciiStringBuilder();
    private final AsciiStringBuilder                        symbol = new AsciiStringBuilder();
    private final AsciiStringBuilder                        counterPartyOrderId = new AsciiStringBuilder();
    /**
     * Alphanumeric-encoded id in a long; Long.MIN_VALUE marks it unset.
     */
    @Alphanumeric
    private long                                            counterPartySourceId = Long.MIN_VALUE;

    /** Quantity which was executed in current event (partial fill) */
    @Decimal
    private long                                            fillQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                                            fillPrice = Decimal64Utils.NULL;
    /**
     * Dates use Long.MIN_VALUE for unset, and appendTo leaves them out in that case.
     */
    @Timestamp
    private long                                            settlementDate = Long.MIN_VALUE;
    @Timestamp
    private long                                            tradeDate = Long.MIN_VALUE;
    @Decimal
    private long                                            commission = Decimal64Utils.NULL;
    /**
     * Printed by appendTo only when a commission is present.
     */
    @Alphanumeric
    private long                                            commissionCurrency = Long.MIN_VALUE;
    @Alphanumeric
    private long                                            exchangeId = Long.MIN_VALUE;
    /**
     * Returns exchange id.
     *
     * @return A long value representing the exchange id. The value is of type "Alphanumeric" and can be converted to a string
     *         using the appropriate conversion method.
     */
    public long                                             getExchangeId() {
        return exchangeId;
    }

    /**
     * Get execution id, or {@code null} if it is not set.
     */
    public CharSequence                                     getExecutionId() {
        // Returns the live buffer, or null when the flag bit marks the id as absent.
        return isSet(NULL_EXECUTION_ID_BIT) ? null : executionId;
    }


    /**
     * Get instrument symbol, or {@code null} if it is not set.
     */
    public CharSequence                                     getSymbol() {
        return isSet(NULL_SYMBOL_BIT) ? null : symbol;
    }

    /**
     * Null when flagged absent, otherwise the live buffer.
     */
    public CharSequence                                     getCounterPartyOrderId() {
        return isSet(NULL_COUNTER_PARTY_ORDER_ID_BIT) ? null : counterPartyOrderId;
    }

    /**
     * Get quantity of most recent fill. Can be NaN if not specified
     */
    @Decimal
    public long                                             getFillQuantity() {
        return fillQuantity;
    }

    public void                                             setFillQuantity(@Decimal long fillQuantity) {
        this.fillQuantity = fillQuantity;
    }

    public void                                             setFillPrice(@Decimal long fillPrice) {
        this.fillPrice = fillPrice;
    }

    @Decimal
    public long                                             getFillPrice() {
        return fillPrice;
    }

    /**
     * A DFP decimal; appendTo checks it for NaN before printing.
     */
    public long                                             getCommission() {
        return commission;
    }

    @Alphanumeric
    public long                                             getCommissionCurrency() {
        return commissionCurrency;
    }

    @Timestamp
    public long                                             getSettlementDate() {
        return settlementDate;
    }

    @Timestamp
    public long                                             getTradeDate() {
        return tradeDate;
    }

    /**
     * Link to an earlier trade, forming a backward chain; clear drops it so a reused object holds
     * no old trade.
     */
    private Trade previous;

    /**
     * tradeType codes: 1 to 3 are reports that differ only in aggressor side, 4 is a correction
     * and 5 a cancel. appendTo accepts only these five values.
     */
    public static final short                               TRADE_MAKER = 1;
    public static final short                               TRADE_TAKER = 2;
    public static final short                               TRADE_UNKNOWN_AGGRESSOR_SIDE = 3;
    public static final short                               TRADE_CORRECTION = 4;
    public static final short                               TRADE_CANCEL = 5;

    /**
     * 0 after clear, which matches none of the codes, so a cleared Trade cannot be printed until
     * copyFrom sets a code.
     */
    private short                                           tradeType;

    public Trade                                            getPrev() {
        return previous;
    }

    public void                                             setPrev(Trade previous) {
        this.previous = previous;
    }

    public Trade                                            copyFrom(
                                                                     OrderTradeEvent event,
                                                                     @Alphanumeric long counterPartySourceId,
                                                                     CharSequence counterPartyOrderId,
                                                                     @Decimal long commission,
                                                                     @Alphanumeric long commissionCurrency,
                                                                     short eventTradeType
    )
    {
        // Copies the inherited header first, then the trade fields. Each text value goes through
        // copy with its own flag bit, and the counterparty order id comes from the argument, not
        // the event.
        super._copyFrom(event);

        copy(event.getEventId(), executionId, NULL_EXECUTION_ID_BIT);
        copy(event.getSymbol(), symbol, NULL_SYMBOL_BIT);
        copy(counterPartyOrderId, this.counterPartyOrderId, NULL_COUNTER_PARTY_ORDER_ID_BIT);
        this.counterPartySourceId = counterPartySourceId;

        this.exchangeId = event.getExchangeId();

        // The event's trade quantity and price become this fill's quantity and price.
        this.fillQuantity = event.getTradeQuantity();
        this.fillPrice = event.getTradePrice();
        this.commission = commission;
        this.commissionCurrency = commissionCurrency;

        this.settlementDate = event.getSettlementDate();
        this.tradeDate = event.getTradeDate();
        // The caller chooses the trade type; it is not read from the event.
        this.tradeType = eventTradeType;

        return this;
    }

    @Override
    public void                                              clear() {
        previous = null;

        symbol.clear();
        executionId.clear();
        counterPartyOrderId.clear();

        // Decimals go back to NULL, and dates and ids to Long.MIN_VALUE, the unset markers that
        // appendTo checks.
        fillPrice = fillQuantity = commission = Decimal64Utils.NULL;

        tradeDate = settlementDate = Long.MIN_VALUE;
        exchangeId = counterPartySourceId = Long.MIN_VALUE;

        tradeType = 0;
    }

    /* *********** PRINTING *********** */

    @Override
    void                                                     appendTo(AppendableEntry entry) {
        String eventTypeName;
        Boolean isAggressor;
        // Maps the code to a name suffix and an aggressor flag. Example: TRADE_TAKER gives type
        // TradeReport with taker true, while TRADE_CORRECTION gives TradeCorrect with no taker
        // field. Any other value throws IllegalArgumentException before anything is written.
        switch (tradeType) {
            case TRADE_MAKER:
                eventTypeName = "Report";
                isAggressor = Boolean.FALSE;
                break;

            case TRADE_TAKER:
                eventTypeName = "Report";
                isAggressor = Boolean.TRUE;
                break;

            case TRADE_UNKNOWN_AGGRESSOR_SIDE:
                eventTypeName = "Report";
                isAggressor = null;
                break;

            case TRADE_CORRECTION:
                eventTypeName = "Correct";
                isAggressor = null;
                break;

            case TRADE_CANCEL:
                eventTypeName = "Cancel";
                isAggressor = null;
                break;

            default:
                throw new IllegalArgumentException("Unsupported trade type: " + tradeType);
        }

        // The type goes first, then the inherited fields from OrderEvt and its parent.
        entry.append("{\"type\":\"Trade").append(eventTypeName).append('"');
        super.appendTo(entry);

        // Fill quantity and price are written every time, with no NaN check.
        entry.append(", \"fillQuantity\":");
        entry.append('"').appendDecimal64(fillQuantity).append('"');

        entry.append(", \"fillPrice\":");
        entry.append('"').appendDecimal64(fillPrice).append('"');

        // The currency is printed only inside this branch, so it never appears when commission is
        // NaN.
        if (!Decimal64Utils.isNaN(commission)) {
            entry.append(", \"commission\":");
            entry.append('"').appendDecimal64(commission).append('"');

            if (commissionCurrency != Long.MIN_VALUE) {
                entry.append(", \"commissionCurrency\":");
                entry.append('"').appendAlphanumeric(commissionCurrency).append('"');
            }
        }

        // Text fields are printed only when their absence bit is clear, and they are written
        // through JsonUtil.appendQuotedText.
        if (! isSet(NULL_EXECUTION_ID_BIT)) {
            entry.append(", \"executionId\":"); JsonUtil.appendQuotedText(executionId, entry);
        }

        if (! isSet(NULL_SYMBOL_BIT)) {
            entry.append(", \"symbol\":"); JsonUtil.appendQuotedText(symbol, entry);
        }

        // Exchange id is printed in alphanumeric form under the key exchange, and left out when
        // unset.
        if (exchangeId != Long.MIN_VALUE) {
            entry.append(", \"exchange\":"); JsonUtil.appendAlphanumeric(exchangeId, entry);
        }

        if (settlementDate != Long.MIN_VALUE) {
            entry.append(", \"settlementDate\":"); entry.append('"').appendTimestamp(settlementDate).append('"');
        }

        if (tradeDate != Long.MIN_VALUE) {
            entry.append(", \"tradeDate\":");
            entry.append('"').appendTimestamp(tradeDate).append('"');
        }

        // Prints source and order id as one string, source:orderId, where only the order id is
        // escaped. Example: a source that prints as ABC with order id 42 yields counterParty
        // "ABC:42".
        if (! isSet(NULL_COUNTER_PARTY_ORDER_ID_BIT)) {
            entry.append(", \"counterParty\":\"");
            entry.appendAlphanumeric(counterPartySourceId);
            entry.append(':');
            JsonUtil.appendEscapedText(counterPartyOrderId, entry);
            entry.append('\"');
        }

        // taker is written only for maker or taker reports; the other codes leave isAggressor
        // null.
        if (isAggressor != null) {
            entry.append(", \"taker\":").append(isAggressor);
        }

        entry.append('}');
    }
}
