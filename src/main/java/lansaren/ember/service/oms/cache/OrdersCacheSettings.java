package lansaren.ember.service.oms.cache;

/**
 * Sizes of an orders cache: how many final orders it keeps, and how much it allocates up front.
 */
public class OrdersCacheSettings {
    private static final int    DEFAULT_ORDERS_CACHE_SIZE = 1024;
    public static final int     DEFAULT_EVENTS_PER_ORDER = 4;

    /** Final (inactive) orders kept for lookup; the oldest beyond this are released */
    private final int           maxInactiveOrdersCacheSize;
    /** Initial capacity for active orders */
    private final int           initialActiveOrdersCacheSize;
    /** Initial capacity for inactive orders */
    private final int           initialInactiveOrdersCacheSize;
    /** Pooled requests and trades allocated up front for each active order */
    private final int           initialEventsPerOrder;

    public OrdersCacheSettings() {
        this(DEFAULT_ORDERS_CACHE_SIZE, DEFAULT_ORDERS_CACHE_SIZE, DEFAULT_ORDERS_CACHE_SIZE, DEFAULT_EVENTS_PER_ORDER);
    }

    private OrdersCacheSettings(int maxInactiveOrdersCacheSize, int initialActiveOrdersCacheSize,
                                int initialInactiveOrdersCacheSize, int initialEventsPerOrder) {
        this.maxInactiveOrdersCacheSize = maxInactiveOrdersCacheSize;
        this.initialActiveOrdersCacheSize = initialActiveOrdersCacheSize;
        this.initialInactiveOrdersCacheSize = initialInactiveOrdersCacheSize;
        this.initialEventsPerOrder = initialEventsPerOrder;
    }

    public static OrdersCacheSettings create(int maxInactiveOrdersCacheSize, int initialActiveOrdersCacheSize,
                                             int initialInactiveOrdersCacheSize, int initialEventsPerOrder) {
        return new OrdersCacheSettings(maxInactiveOrdersCacheSize, initialActiveOrdersCacheSize,
                initialInactiveOrdersCacheSize, initialEventsPerOrder);
    }

    public static OrdersCacheSettings makeDefault() {
        return new OrdersCacheSettings();
    }

    public int getMaxInactiveOrdersCacheSize() {
        return maxInactiveOrdersCacheSize;
    }

    public int getInitialActiveOrdersCacheSize() {
        return initialActiveOrdersCacheSize;
    }

    public int getInitialInactiveOrdersCacheSize() {
        return initialInactiveOrdersCacheSize;
    }

    public int getInitialEventsPerOrder() {
        return initialEventsPerOrder;
    }
}
