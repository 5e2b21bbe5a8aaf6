/*
 * Holds a mutable new-order request: MutableOrderEntryRequest carries the common entry fields and
 * this class adds the settlement date and settlement type. copyFrom fills both levels from any
 * OrderNewRequest, and clear() returns the two added fields to their starting values so the object
 * can be refilled.
 */
package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.annotation.Timestamp;

/** Mutable {@link OrderNewRequest}. */
public class MutableOrderNewRequest extends MutableOrderEntryRequest implements OrderNewRequest {
    /**
     * Long.MIN_VALUE marks an unset settlement date, both at construction and after clear().
     */
    @Timestamp
    private long                     settlementDate = Long.MIN_VALUE;
    private final AsciiStringBuilder settlementTypeBuffer = new AsciiStringBuilder();
    private AsciiStringBuilder       settlementType;

    public MutableOrderNewRequest copyFrom(OrderNewRequest source) {
        super.copyFrom(source);
        settlementDate = source.getSettlementDate();
        setSettlementType(source.getSettlementType());
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        settlementDate = Long.MIN_VALUE;
        settlementType = null;
    }

    @Timestamp
    @Override
    public long getSettlementDate() {
        return settlementDate;
    }

    public void setSettlementDate(@Timestamp long settlementDate) {
        this.settlementDate = settlementDate;
    }

    @Override
    public boolean hasSettlementType() {
        // Presence is just a non-null stored reference; clear() nulls it, so a cleared request
        // reports no settlement type.
        return settlementType != null;
    }

    @Override
    public CharSequence getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(CharSequence settlementType) {
        // Passes this object's own settlementTypeBuffer to MessageText.copy and stores what it
        // returns, which is the reference hasSettlementType tests.
        this.settlementType = MessageText.copy(settlementTypeBuffer, settlementType);
    }
}
