/*
 * Shared base for the mutable trade events. On top of the MutableOrderEvent fields it holds the
 * exchange id, trade quantity and price, settlement and trade dates, and a reference event id.
 * Subclasses call the protected copyFrom with the reference id they want: the source's own for
 * cancels and corrections, and null for a plain trade report. clear() resets every field to its
 * starting value so one instance can carry many events.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;

/** Base of the mutable trade events: the fields of {@link OrderTradeEvent} plus the referenced trade's event id. */
public abstract class MutableOrderTradeEvent extends MutableOrderEvent implements OrderTradeEvent {
    /**
     * Long.MIN_VALUE marks an unset exchange id and unset dates; Decimal64Utils.NULL marks an
     * unset trade quantity and price.
     */
    @Alphanumeric
    private long                     exchangeId = Long.MIN_VALUE;
    @Decimal
    private long                     tradeQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                     tradePrice = Decimal64Utils.NULL;
    @Timestamp
    private long                     settlementDate = Long.MIN_VALUE;
    @Timestamp
    private long                     tradeDate = Long.MIN_VALUE;
    /**
     * Buffer owned by this object and passed to MessageText.copy by setReferenceEventId.
     */
    private final AsciiStringBuilder referenceEventIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       referenceEventId;

    /** Copies the trade fields of source and sets referenceEventId to the given value. */
    protected void copyFrom(OrderTradeEvent source, CharSequence referenceEventId) {
        super.copyFrom(source);
        exchangeId = source.getExchangeId();
        tradeQuantity = source.getTradeQuantity();
        tradePrice = source.getTradePrice();
        settlementDate = source.getSettlementDate();
        tradeDate = source.getTradeDate();
        // The reference id comes from the argument rather than from source, because
        // OrderTradeEvent has no getReferenceEventId; only the cancel and correct interfaces
        // declare one.
        setReferenceEventId(referenceEventId);
    }

    @Override
    public void clear() {
        super.clear();
        exchangeId = Long.MIN_VALUE;
        tradeQuantity = Decimal64Utils.NULL;
        tradePrice = Decimal64Utils.NULL;
        settlementDate = Long.MIN_VALUE;
        tradeDate = Long.MIN_VALUE;
        // Only the reference is dropped; referenceEventIdBuffer stays for the next
        // setReferenceEventId.
        referenceEventId = null;
    }

    @Alphanumeric
    @Override
    public long getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(@Alphanumeric long exchangeId) {
        this.exchangeId = exchangeId;
    }

    /**
     * Presence is tested with Decimal64Utils.isNaN rather than by comparing with NULL, so any NaN
     * stored through setTradeQuantity also reads as absent.
     */
    @Override
    public boolean hasTradeQuantity() {
        return !Decimal64Utils.isNaN(tradeQuantity);
    }

    @Decimal
    @Override
    public long getTradeQuantity() {
        return tradeQuantity;
    }

    public void setTradeQuantity(@Decimal long tradeQuantity) {
        this.tradeQuantity = tradeQuantity;
    }

    /**
     * Same NaN test as hasTradeQuantity, applied to the trade price.
     */
    @Override
    public boolean hasTradePrice() {
        return !Decimal64Utils.isNaN(tradePrice);
    }

    @Decimal
    @Override
    public long getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(@Decimal long tradePrice) {
        this.tradePrice = tradePrice;
    }

    @Timestamp
    @Override
    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(@Timestamp long settlementDate) {
        this.settlementDate = settlementDate;
    }

    @Timestamp
    @Override
    public long getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(@Timestamp long tradeDate) {
        this.tradeDate = tradeDate;
    }

    /** Event id of the trade report that a trade cancel or correct refers to. */
    public CharSequence getReferenceEventId() {
        return referenceEventId;
    }

    public void setReferenceEventId(CharSequence referenceEventId) {
        this.referenceEventId = MessageText.copy(referenceEventIdBuffer, referenceEventId);
    }
}
