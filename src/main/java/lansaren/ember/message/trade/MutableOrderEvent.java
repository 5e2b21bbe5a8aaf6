/*
 * Holds the fields common to order events as copies owned by the object, for events that are
 * filled, read and then reused. Each text field keeps a fixed buffer and a reference that
 * MessageText.copy sets to null when unset or to that buffer. Decimal fields start at
 * Decimal64Utils.NULL, which the has-methods test with isNaN, and side uses null as unset.
 * Subclasses call super.copyFrom and super.clear, then handle their own fields, as the cancel
 * reject event does with its reject code.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;

/** Base of the mutable order events: the fields of {@link OrderEvent}. */
public abstract class MutableOrderEvent extends MutableTradeApiMessage implements OrderEvent {
    private final AsciiStringBuilder externalOrderIdBuffer = new AsciiStringBuilder();
    /**
     * Null or externalOrderIdBuffer; the getter returns the buffer, so the text it gives out
     * changes on the next set.
     */
    private AsciiStringBuilder       externalOrderId;
    private final AsciiStringBuilder eventIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       eventId;
    private final AsciiStringBuilder symbolBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       symbol;
    private Side                     side;
    @Decimal
    private long                     quantity = Decimal64Utils.NULL;
    @Decimal
    private long                     limitPrice = Decimal64Utils.NULL;
    private final AsciiStringBuilder accountBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       account;
    private final AsciiStringBuilder traderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       traderId;
    private final AsciiStringBuilder reasonBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       reason;
    @Decimal
    private long                     cumulativeQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                     averagePrice = Decimal64Utils.NULL;

    /** Copies the fields of {@link OrderEvent} only; clear() first to unset the fields of a subclass. */
    public MutableOrderEvent copyFrom(OrderEvent source) {
        // Hands the order id and clearing account to the three-argument base copy; unlike entry
        // requests, no attributes are passed.
        copyFrom(source, source.getOrderId(), source.getClearingAccount());
        // If the source is this same event, each text value is its own buffer, and
        // MessageText.copy leaves it as is instead of clearing it first.
        setExternalOrderId(source.getExternalOrderId());
        setEventId(source.getEventId());
        setSymbol(source.getSymbol());
        // Side and the decimals are plain assignments, so a NULL quantity in the source stays NULL
        // here.
        side = source.getSide();
        quantity = source.getQuantity();
        limitPrice = source.getLimitPrice();
        setAccount(source.getAccount());
        setTraderId(source.getTraderId());
        setReason(source.getReason());
        cumulativeQuantity = source.getCumulativeQuantity();
        averagePrice = source.getAveragePrice();
        return this;
    }

    @Override
    public void clear() {
        // The buffers stay allocated; only the references go to null, so the getters report unset
        // until the next set.
        super.clear();
        externalOrderId = null;
        eventId = null;
        symbol = null;
        side = null;
        quantity = Decimal64Utils.NULL;
        limitPrice = Decimal64Utils.NULL;
        account = null;
        traderId = null;
        reason = null;
        cumulativeQuantity = Decimal64Utils.NULL;
        averagePrice = Decimal64Utils.NULL;
    }

    @Override
    public CharSequence getExternalOrderId() {
        return externalOrderId;
    }

    public void setExternalOrderId(CharSequence externalOrderId) {
        this.externalOrderId = MessageText.copy(externalOrderIdBuffer, externalOrderId);
    }

    @Override
    public CharSequence getEventId() {
        return eventId;
    }

    public void setEventId(CharSequence eventId) {
        this.eventId = MessageText.copy(eventIdBuffer, eventId);
    }

    @Override
    public CharSequence getSymbol() {
        return symbol;
    }

    public void setSymbol(CharSequence symbol) {
        this.symbol = MessageText.copy(symbolBuffer, symbol);
    }

    @Override
    public boolean hasSide() {
        // Side is the one enum here with a has-method; null means absent.
        return side != null;
    }

    @Override
    public Side getSide() {
        return side;
    }

    public void setSide(Side side) {
        this.side = side;
    }

    @Decimal
    @Override
    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(@Decimal long quantity) {
        this.quantity = quantity;
    }

    @Decimal
    @Override
    public long getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(@Decimal long limitPrice) {
        this.limitPrice = limitPrice;
    }

    @Override
    public CharSequence getAccount() {
        return account;
    }

    public void setAccount(CharSequence account) {
        this.account = MessageText.copy(accountBuffer, account);
    }

    @Override
    public CharSequence getTraderId() {
        return traderId;
    }

    public void setTraderId(CharSequence traderId) {
        this.traderId = MessageText.copy(traderIdBuffer, traderId);
    }

    @Override
    public CharSequence getReason() {
        return reason;
    }

    public void setReason(CharSequence reason) {
        this.reason = MessageText.copy(reasonBuffer, reason);
    }

    @Override
    public boolean hasCumulativeQuantity() {
        // A new or cleared event has cumulativeQuantity at NULL, which isNaN counts as NaN, so
        // this reports false until a value is set.
        return !Decimal64Utils.isNaN(cumulativeQuantity);
    }

    @Decimal
    @Override
    public long getCumulativeQuantity() {
        return cumulativeQuantity;
    }

    public void setCumulativeQuantity(@Decimal long cumulativeQuantity) {
        this.cumulativeQuantity = cumulativeQuantity;
    }

    @Override
    public boolean hasAveragePrice() {
        // Same rule as cumulative quantity: the NULL start value reads as absent.
        return !Decimal64Utils.isNaN(averagePrice);
    }

    @Decimal
    @Override
    public long getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(@Decimal long averagePrice) {
        this.averagePrice = averagePrice;
    }
}
