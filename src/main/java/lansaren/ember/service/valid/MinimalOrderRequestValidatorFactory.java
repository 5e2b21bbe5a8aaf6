/*
 * Setter-configured factory that builds an UnsafeOrderRequestValidator, which checks order state
 * and source id but no request fields or prices. Each create() call builds new settings from the
 * current values, as the full factory does. It has no setters for trader or user-data replacement,
 * and passes false for both, so replacing either is always reported as disallowed.
 */
package lansaren.ember.service.valid;

import lansaren.anvil.util.Factory;

import java.time.Duration;

public class MinimalOrderRequestValidatorFactory implements Factory<OrderRequestValidator> {

    private boolean allowCancelOfFinalOrders;
    private boolean allowFastCancel;
    private boolean allowFastReplace;
    private boolean pricesMustBePositive;
    private Duration maxOrderRequestTimeDifference;
    private int maxPendingReplaceCount;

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

    @Override
    public OrderRequestValidator create() {
        // The last two false arguments are the trader and user-data replace flags. This validator
        // never compares those fields, so the flags only affect what isTraderReplaceAllowed and
        // isUserDataReplaceAllowed report to callers.
        return new UnsafeOrderRequestValidator<>(new ValidationSettings(
                allowCancelOfFinalOrders,
                allowFastCancel,
                allowFastReplace,
                maxOrderRequestTimeDifference,
                pricesMustBePositive,
                maxPendingReplaceCount,
                false,
                false
        ));
    }
}
