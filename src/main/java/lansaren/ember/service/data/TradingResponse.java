package lansaren.ember.service.data;

import lansaren.anvil.util.AppendableEntryBuilder;
import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.JsonUtil;
import lansaren.gflog.AppendableEntry;

/**
 * Base of the records the service keeps about its answers to an order: the order id and the null
 * bits of the text fields. Bits 0 and 1 belong to this class; subclasses start at 1 << 2.<br>
 * It is a private API class, do not use it in your code.
 */
public abstract class TradingResponse {

    private static final int                            NULL_ORDER_ID_BIT = 1;

    private final AsciiStringBuilder                    orderId = new AsciiStringBuilder();

    /** A set bit marks its text field as absent */
    private int                                         nullBits;

    /**
     * Get id of the order, or {@code null} if it is not set.
     */
    public CharSequence                                 getOrderId() {
        return isSet(NULL_ORDER_ID_BIT) ? null : orderId;
    }

    public void                                         setOrderId(CharSequence orderId) {
        copy(orderId, this.orderId, NULL_ORDER_ID_BIT);
    }

    protected boolean                                   isSet(int nullBit) {
        return (nullBits & nullBit) != 0;
    }

    /**
     * Copies the text into dst; a null text empties dst and sets the null bit.
     */
    protected void                                      copy(CharSequence src, AsciiStringBuilder dst, int nullBit) {
        dst.clear();
        if (src == null) {
            nullBits |= nullBit;
        } else {
            nullBits &= ~nullBit;
            dst.append(src);
        }
    }

    public void                                         clear() {
        orderId.clear();
        nullBits = 0;
    }

    /* *********** PRINT STUFF ********** */

    /**
     * Adds the fields to an object the subclass has opened, without closing it.
     */
    void                                                appendTo(AppendableEntry entry) {
        if (!isSet(NULL_ORDER_ID_BIT)) {
            entry.append(", \"orderId\":"); JsonUtil.appendQuotedText(orderId, entry);
        }
    }

    @Override
    public final String                                 toString() {
        AppendableEntryBuilder buffer = new AppendableEntryBuilder(128);
        appendTo(buffer);
        return buffer.toString();
    }
}
