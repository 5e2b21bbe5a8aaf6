/*
 * Extends the engine order with the sequence number of its opening request and an optional
 * clearing account taken from that request. clear resets both so the object can be reused, and the
 * account buffer stays allocated.
 */
package lansaren.ember.service.op;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.ember.message.trade.OrderNewRequest;
import lansaren.ember.service.data.EngineOrder;

public class EnrichedOrder extends EngineOrder {

    /**
     * Long.MIN_VALUE means no new request has been copied in yet.
     */
    private long openSequence = Long.MIN_VALUE;
    private AsciiStringBuilder clearingAccount;

    @Override
    public void clear() {
        super.clear();
        openSequence = Long.MIN_VALUE;

        if (clearingAccount != null)
            clearingAccount.clear();
    }

    @Override
    public void copyFrom(OrderNewRequest request) {
        super.copyFrom(request);
        openSequence = request.getSequence();

        CharSequence clearingAccount = request.getClearingAccount();
        if (clearingAccount != null) {
            // The buffer is created on first use and kept across clear. The append below relies on
            // clear having emptied it first.
            if (this.clearingAccount == null)
                this.clearingAccount = new AsciiStringBuilder();

            this.clearingAccount.append(clearingAccount);
        }
    }

    public long getOpenSequence() {
        return openSequence;
    }

    @Override
    public CharSequence getClearingAccount() {
        // An empty buffer, as clear leaves it, reads as null.
        return clearingAccount == null || clearingAccount.isEmpty() ? null : clearingAccount;
    }
}
