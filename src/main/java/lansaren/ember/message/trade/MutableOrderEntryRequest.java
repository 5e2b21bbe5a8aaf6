/*
 * Holds the fields shared by new and replace order requests, each as a copy owned by the object,
 * so one message can be filled, read and reused. Each text field pairs a fixed buffer with a
 * reference that MessageText.copy sets to null when unset or to the buffer when set. Decimal
 * fields use Decimal64Utils.NULL as their unset value, and alphanumeric and timestamp fields use
 * Long.MIN_VALUE. clear() returns every field to those values. copyFrom fills them from another
 * request after the four-argument base copy.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.smd.InstrumentType;

/** Base of the mutable new and replace requests: the fields of {@link OrderEntryRequest}. */
public abstract class MutableOrderEntryRequest extends MutableOrderRequest implements OrderEntryRequest {
    private OrderType                orderType;
    private final AsciiStringBuilder symbolBuffer = new AsciiStringBuilder();
    /**
     * Null or symbolBuffer; getSymbol returns the buffer itself, so text read from it changes when
     * setSymbol or copyFrom writes again.
     */
    private AsciiStringBuilder       symbol;
    /**
     * The enum fields here use null as unset.
     */
    private InstrumentType           instrumentType;
    private Side                     side;
    /**
     * All five decimal fields start at Decimal64Utils.NULL, and clear() puts them back.
     */
    @Decimal
    private long                     quantity = Decimal64Utils.NULL;
    @Decimal
    private long                     displayQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                     minQuantity = Decimal64Utils.NULL;
    @Decimal
    private long                     limitPrice = Decimal64Utils.NULL;
    @Decimal
    private long                     stopPrice = Decimal64Utils.NULL;
    private TimeInForce              timeInForce;
    /**
     * Long.MIN_VALUE marks no expire time; unlike exchangeId and currency, it has no has-method.
     */
    @Timestamp
    private long                     expireTime = Long.MIN_VALUE;
    @Alphanumeric
    private long                     exchangeId = Long.MIN_VALUE;
    @Alphanumeric
    private long                     currency = Long.MIN_VALUE;
    private final AsciiStringBuilder accountBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       account;
    private final AsciiStringBuilder traderIdBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       traderId;
    private final AsciiStringBuilder traderGroupBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       traderGroup;
    private final AsciiStringBuilder partyBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       party;
    private final AsciiStringBuilder clearingBrokerBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       clearingBroker;
    private final AsciiStringBuilder userDataBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       userData;

    /**
     * The base copy runs first, then every field below is overwritten, so unset fields of the
     * source become unset here instead of keeping old values.
     */
    protected void copyFrom(OrderEntryRequest source) {
        copyFrom(source, source.getOrderId(), source.getClearingAccount(), source.getAttributes());
        // Enum and numeric fields are assigned directly; only text goes through a setter, which
        // copies into this object's buffer.
        orderType = source.getOrderType();
        // If the source is this object, MessageText.copy sees that the value is the buffer itself
        // and skips clearing it, so the text survives.
        setSymbol(source.getSymbol());
        instrumentType = source.getInstrumentType();
        side = source.getSide();
        quantity = source.getQuantity();
        displayQuantity = source.getDisplayQuantity();
        minQuantity = source.getMinQuantity();
        limitPrice = source.getLimitPrice();
        stopPrice = source.getStopPrice();
        timeInForce = source.getTimeInForce();
        expireTime = source.getExpireTime();
        exchangeId = source.getExchangeId();
        currency = source.getCurrency();
        setAccount(source.getAccount());
        setTraderId(source.getTraderId());
        setTraderGroup(source.getTraderGroup());
        setParty(source.getParty());
        setClearingBroker(source.getClearingBroker());
        setUserData(source.getUserData());
    }

    @Override
    public void clear() {
        // Base fields are cleared first, then this class's; the buffers stay for reuse and only
        // the references are dropped.
        super.clear();
        orderType = null;
        symbol = null;
        instrumentType = null;
        side = null;
        quantity = Decimal64Utils.NULL;
        displayQuantity = Decimal64Utils.NULL;
        minQuantity = Decimal64Utils.NULL;
        limitPrice = Decimal64Utils.NULL;
        stopPrice = Decimal64Utils.NULL;
        timeInForce = null;
        // expireTime, exchangeId and currency share Long.MIN_VALUE as unset.
        expireTime = Long.MIN_VALUE;
        exchangeId = Long.MIN_VALUE;
        currency = Long.MIN_VALUE;
        account = null;
        traderId = null;
        traderGroup = null;
        party = null;
        clearingBroker = null;
        userData = null;
    }

    @Override
    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    @Override
    public CharSequence getSymbol() {
        return symbol;
    }

    public void setSymbol(CharSequence symbol) {
        this.symbol = MessageText.copy(symbolBuffer, symbol);
    }

    @Override
    public InstrumentType getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(InstrumentType instrumentType) {
        this.instrumentType = instrumentType;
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
    public long getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(@Decimal long displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    @Decimal
    @Override
    public long getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(@Decimal long minQuantity) {
        this.minQuantity = minQuantity;
    }

    @Override
    public boolean hasLimitPrice() {
        // Decimal64Utils.NULL is a NaN, so a new or cleared request reports no limit price; any
        // NaN set through setLimitPrice also reads as unset.
        return !Decimal64Utils.isNaN(limitPrice);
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
    public boolean hasStopPrice() {
        // Uses the same NaN test as the limit price.
        return !Decimal64Utils.isNaN(stopPrice);
    }

    @Decimal
    @Override
    public long getStopPrice() {
        return stopPrice;
    }

    public void setStopPrice(@Decimal long stopPrice) {
        this.stopPrice = stopPrice;
    }

    @Override
    public TimeInForce getTimeInForce() {
        return timeInForce;
    }

    public void setTimeInForce(TimeInForce timeInForce) {
        this.timeInForce = timeInForce;
    }

    @Timestamp
    @Override
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(@Timestamp long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean hasExchangeId() {
        // Long.MIN_VALUE is the unset marker, so setExchangeId(Long.MIN_VALUE) makes the field
        // read as absent.
        return exchangeId != Long.MIN_VALUE;
    }

    @Alphanumeric
    @Override
    public long getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(@Alphanumeric long exchangeId) {
        this.exchangeId = exchangeId;
    }

    @Override
    public boolean hasCurrency() {
        // Uses the same Long.MIN_VALUE test as hasExchangeId.
        return currency != Long.MIN_VALUE;
    }

    @Alphanumeric
    @Override
    public long getCurrency() {
        return currency;
    }

    public void setCurrency(@Alphanumeric long currency) {
        this.currency = currency;
    }

    @Override
    public CharSequence getAccount() {
        return account;
    }

    public void setAccount(CharSequence account) {
        // Passing null unsets the account; passing the value that getAccount returned leaves the
        // text unchanged, because MessageText.copy skips a buffer copied onto itself.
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
    public CharSequence getTraderGroup() {
        return traderGroup;
    }

    public void setTraderGroup(CharSequence traderGroup) {
        this.traderGroup = MessageText.copy(traderGroupBuffer, traderGroup);
    }

    @Override
    public CharSequence getParty() {
        return party;
    }

    public void setParty(CharSequence party) {
        this.party = MessageText.copy(partyBuffer, party);
    }

    @Override
    public CharSequence getClearingBroker() {
        return clearingBroker;
    }

    public void setClearingBroker(CharSequence clearingBroker) {
        this.clearingBroker = MessageText.copy(clearingBrokerBuffer, clearingBroker);
    }

    @Override
    public CharSequence getUserData() {
        return userData;
    }

    public void setUserData(CharSequence userData) {
        // Like the other text fields, its getter returns the live buffer, so copy the text out if
        // it must outlast the next write.
        this.userData = MessageText.copy(userDataBuffer, userData);
    }
}
