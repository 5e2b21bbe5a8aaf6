/*
 * Holds the flags and limits that the validators read through its getters. Every field is final
 * and set only by the constructor, so one instance can be shared by several validators without
 * copying.
 */
package lansaren.ember.service.valid;

import java.time.Duration;

/**
 * Settings of the request validators.
 */
public class ValidationSettings {
    private final boolean   allowCancelOfFinalOrders;
    private final boolean   allowFastCancel;
    private final boolean   allowFastReplace;
    /** In milliseconds (EpochClock units); Long.MAX_VALUE means no limit */
    private final long      maxOrderRequestTimeDifference;
    private final boolean   pricesMustBePositive;
    /** A negative value disables the limit */
    private final int       maxPendingReplaceCount;
    private final boolean   allowReplaceTrader;
    private final boolean   allowReplaceUserData;

    /**
     * A null maxOrderRequestTimeDifference means no limit.
     */
    public ValidationSettings(boolean allowCancelOfFinalOrders, boolean allowFastCancel, boolean allowFastReplace,
                              Duration maxOrderRequestTimeDifference, boolean pricesMustBePositive, int maxPendingReplaceCount,
                              boolean allowReplaceTrader, boolean allowReplaceUserData) {
        this.allowCancelOfFinalOrders = allowCancelOfFinalOrders;
        this.allowFastCancel = allowFastCancel;
        this.allowFastReplace = allowFastReplace;
        // Duration.toMillis truncates, so 2.5 seconds becomes 2500 and anything under a
        // millisecond becomes 0. A duration too large for a long count of milliseconds makes
        // toMillis throw ArithmeticException.
        this.maxOrderRequestTimeDifference = maxOrderRequestTimeDifference != null ? maxOrderRequestTimeDifference.toMillis() : Long.MAX_VALUE;
        this.pricesMustBePositive = pricesMustBePositive;
        // Stored as given: 0 is a limit like any other non-negative value, and only a negative
        // value turns the limit off.
        this.maxPendingReplaceCount = maxPendingReplaceCount;
        this.allowReplaceTrader = allowReplaceTrader;
        this.allowReplaceUserData = allowReplaceUserData;
    }

    /**
     * Same values as an unconfigured FullOrderRequestValidatorFactory: every flag off, no time
     * limit, no pending replace allowed.
     */
    public static ValidationSettings makeWithDefault() {
        return new ValidationSettings(false, false, false, null, false, 0, false, false);
    }

    public boolean isAllowCancelOfFinalOrders() {
        return allowCancelOfFinalOrders;
    }

    public boolean isAllowFastCancel() {
        return allowFastCancel;
    }

    public boolean isAllowFastReplace() {
        return allowFastReplace;
    }

    public long getMaxOrderRequestTimeDifference() {
        return maxOrderRequestTimeDifference;
    }

    public boolean isPricesMustBePositive() {
        return pricesMustBePositive;
    }

    public int getMaxPendingReplaceCount() {
        return maxPendingReplaceCount;
    }

    public boolean isTraderReplaceAllowed() {
        return allowReplaceTrader;
    }

    public boolean isUserDataReplaceAllowed() {
        return allowReplaceUserData;
    }
}
