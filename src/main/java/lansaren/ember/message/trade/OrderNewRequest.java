package lansaren.ember.message.trade;

import lansaren.anvil.util.annotation.Timestamp;

/** Request to submit a new order. */
public interface OrderNewRequest extends OrderEntryRequest {
    @Timestamp
    long getSettlementDate();

    boolean hasSettlementType();

    CharSequence getSettlementType();
}
