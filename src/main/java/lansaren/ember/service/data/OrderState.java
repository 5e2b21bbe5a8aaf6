package lansaren.ember.service.data;

/**
 * Lifecycle state of an order. The last three states are final: the order takes no more events
 * that change it.
 */
public enum OrderState {
    /** Submitted, not yet acknowledged by the venue */
    UNACKNOWLEDGED,
    /** Acknowledged, nothing executed */
    OPEN,
    PARTIALLY_FILLED,
    COMPLETELY_FILLED,
    CANCELED,
    REJECTED;

    public boolean isFinal() {
        return this == COMPLETELY_FILLED || this == CANCELED || this == REJECTED;
    }

    public boolean isActive() {
        return !isFinal();
    }
}
