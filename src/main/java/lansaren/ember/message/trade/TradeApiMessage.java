package lansaren.ember.message.trade;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;

/** Any request or event of the trading API. */
public interface TradeApiMessage {
    @Alphanumeric
    long getSourceId();

    @Alphanumeric
    long getDestinationId();

    /** Long.MIN_VALUE when the message has no sequence. */
    long getSequence();

    boolean hasTimestamp();

    @Timestamp
    long getTimestamp();
}
