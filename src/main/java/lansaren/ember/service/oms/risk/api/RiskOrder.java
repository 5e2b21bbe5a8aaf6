/*
 * Engine order extended with a settlement date, a settlement type and a DMA flag. copyFrom fills
 * them from a new-order request and clear resets them, so the same object can be reused for
 * another order.
 */
package lansaren.ember.service.oms.risk.api;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.CharSequenceUtil;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;

import javax.annotation.Nullable;

public class RiskOrder extends EngineOrder {

    @Timestamp
    private long settlementDate = Long.MIN_VALUE;

    private final AsciiStringBuilder settlementType = new AsciiStringBuilder(16);

    private boolean isDMA;

    public boolean isDMA() {
        return this.isDMA;
    }

    public void setDMA(boolean DMA) {
        this.isDMA = DMA;
    }

    @Timestamp
    public long getSettlementDate() {
        return settlementDate;
    }

    @Nullable
    public CharSequence getSettlementType() {
        // An empty settlement type is reported as null.
        return !CharSequenceUtil.isEmptyOrNull(settlementType) ? settlementType : null;
    }

    @Override
    public void copyFrom(OrderNewRequest request) {
        super.copyFrom(request);

        this.settlementDate = request.getSettlementDate();

        // The buffer is appended to, not replaced, so clear() must run before the order is reused;
        // otherwise two settlement types would run together.
        assert settlementType.length() == 0;

        if (request.hasSettlementType())
            settlementType.append(request.getSettlementType());
    }

    @Override
    public void clear() {
        super.clear();

        this.settlementDate = Long.MIN_VALUE;
        this.settlementType.clear();
        this.isDMA = false;
    }
}
