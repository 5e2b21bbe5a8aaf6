/*
 * Setter-configured factory for FullOrderRequestValidator. The setters only store values. Each
 * create() call packs the current values into a new ValidationSettings and wraps it in a new
 * validator, so changes after create() do not affect validators already built. Fields never set
 * keep Java defaults: false, null or 0.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.Factory;
import lansaren.anvil.util.annotation.Optional;
import lansaren.ember.service.data.Order;

import java.time.Duration;

/**
 * Factory of request validators that ensure various request field are valid.
 * For example, if order is in Limit type - limitPrice field must be defined.
 */
public class FullOrderRequestValidatorFactory<T extends Order> implements Factory<OrderRequestValidator<T>> {

    protected boolean allowCancelOfFinalOrders;
    protected boolean allowFastCancel;
    protected boolean allowFastReplace;
    protected boolean pricesMustBePositive;
    protected Duration maxOrderRequestTimeDifference;
    /**
     * Left unset it is 0, which FullOrderRequestValidator treats as a limit of zero pending
     * replaces; a negative value turns the limit off.
     */
    protected int maxPendingReplaceCount;

    /**
     * Marked optional, so configuration may omit them; both default to forbidding trader and
     * user-data changes on replace.
     */
    @Optional protected boolean allowReplaceTrader = false;
    @Optional protected boolean allowReplaceUserData = false;


    public void setAllowCancelOfFinalOrders(boolean allowCancelOfFinalOrders) {
        this.allowCancelOfFinalOrders = allowCancelOfFinalOrders;
    }

    public void setAllowFastCancel(boolean allowFastCancel) {
        this.allowFastCancel = allowFastCancel;
    }

    public void setAllowFastReplace(boolean allowFastReplace) {
        this.allowFastReplace = allowFastReplace;
    }

    public void setPricesMustBePositive(boolean pricesMustBePositive) {
        this.pricesMustBePositive = pricesMustBePositive;
    }

    public void setMaxOrderRequestTimeDifference(Duration maxOrderRequestTimeDifference) {
        this.maxOrderRequestTimeDifference = maxOrderRequestTimeDifference;
    }

    public void setMaxPendingReplaceCount(int maxPendingReplaceCount) {
        this.maxPendingReplaceCount = maxPendingReplaceCount;
    }

    public void setAllowReplaceTrader(boolean allowReplaceTrader) {
        this.allowReplaceTrader = allowReplaceTrader;
    }

    public void setAllowReplaceUserData(boolean allowReplaceUserData) {
        this.allowReplaceUserData = allowReplaceUserData;
    }

    @Override
    public OrderRequestValidator<T> create() {
        // The constructor arguments follow ValidationSettings' parameter order, which places the
        // time difference before pricesMustBePositive, unlike the field order here. Keep it in
        // sync if either changes.
        return new FullOrderRequestValidator<>(
                new ValidationSettings(
                        allowCancelOfFinalOrders,
                        allowFastCancel,
                        allowFastReplace,
                        maxOrderRequestTimeDifference,
                        pricesMustBePositive,
                        maxPendingReplaceCount,
                        allowReplaceTrader,
                        allowReplaceUserData
                )
        );
    }
}
