/*
 * Mutable order status event: MutableOrderEvent supplies the shared order fields and this class
 * adds the working parameters of the order, which are display and minimum quantity, stop price,
 * time in force and expire time. copyFrom copies each one from the source. clear() puts every
 * added field back to the value it starts with, so a reused instance reads as unset.
 */
package lansaren.ember.message.trade;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.annotation.Timestamp;

/** Mutable {@link OrderStatusEvent}. */
public class MutableOrderStatusEvent extends MutableOrderEvent implements OrderStatusEvent {
    /**
     * Decimal fields hold DFP Decimal64 values packed in a long; Decimal64Utils.NULL marks an
     * unset value both at construction and after clear().
     */
    @Decimal
    private long        displayQuantity = Decimal64Utils.NULL;
    @Decimal
    private long        minQuantity = Decimal64Utils.NULL;
    @Decimal
    private long        stopPrice = Decimal64Utils.NULL;
    /**
     * Null when unset, at construction and after clear().
     */
    private TimeInForce timeInForce;
    /**
     * Long.MIN_VALUE marks an unset expire time.
     */
    @Timestamp
    private long        expireTime = Long.MIN_VALUE;

    public MutableOrderStatusEvent copyFrom(OrderStatusEvent source) {
        super.copyFrom(source);
        displayQuantity = source.getDisplayQuantity();
        minQuantity = source.getMinQuantity();
        stopPrice = source.getStopPrice();
        // TimeInForce is an enum, so the source's constant is stored as it is.
        timeInForce = source.getTimeInForce();
        expireTime = source.getExpireTime();
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        displayQuantity = Decimal64Utils.NULL;
        minQuantity = Decimal64Utils.NULL;
        stopPrice = Decimal64Utils.NULL;
        timeInForce = null;
        expireTime = Long.MIN_VALUE;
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
}
