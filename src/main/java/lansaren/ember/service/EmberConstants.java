/*
 * Holds shared constants: two source names, each paired with a long that AlphanumericCodec.encode
 * produces from it when the class initializes, plus fixed size and length limits read as plain
 * ints.
 */
package lansaren.ember.service;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.codec.AlphanumericCodec;

public class EmberConstants {

    public static final String TIMEBASE_SOURCE = "TIMEBASE";

    /**
     * Derived from TIMEBASE_SOURCE, so changing that string changes this id too; EMBER_SOURCE_ID
     * below follows the same rule.
     */
    @Alphanumeric
    public static final long TIMEBASE_SOURCE_ID = AlphanumericCodec.encode(TIMEBASE_SOURCE);

    public static final String EMBER_SOURCE = "EMBER";

    @Alphanumeric
    public static final long EMBER_SOURCE_ID = AlphanumericCodec.encode(EMBER_SOURCE);

    /**
     * Several limits share the values 32 or 24 but are separate constants, so changing one leaves
     * the others as they are.
     */
    public static final int        MAX_SYMBOL_LENGTH                = 32;

    public static final int        ORDER_ID_MAX_LENGTH         = 32;

    /**
     * The shift evaluates to 1024.
     */
    public static final int        MAX_BINARY_MESSAGE_DATA_SIZE     = 1 << 10;

    public static final int        TIMER_TASK_LIMIT                 = 32;

    public static final int        ORDER_TIMEOUT_NUMBER_OF_BUCKETS  = 512;

    public static final int        MAX_USER_DATA_LENGTH       = 48;

    public static final int        MAX_MODULE_KEY_LENGTH     = 64;

    public static final int        MAX_PORTFOLIO_KEY_LENGTH     = 64;

    public static final int        MAX_ACCOUNT_LENGTH  = 24;

    public static final int        MAX_TRADER_LENGTH     = 24;

    public static final int        MAX_TRADER_GROUP_LENGTH       = 24;

    public static final int        MAX_PARTY_LENGTH = 24;

    public static final int        MAX_CLEARING_BROKER_LENGTH = 24;

    public static final int        MAX_CLEARING_ACCOUNT_LENGTH = 24;

    public static final int        MAX_SETTLEMENT_TYPE_LENGTH = 16;
}
