/*
 * Mutable reject event for a new order: the shared order event fields plus the venue reject code,
 * which copyFrom copies and clear() resets.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderRejectEvent}. */
public class MutableOrderRejectEvent extends MutableOrderEvent implements OrderRejectEvent {
    private int lansarenRejectCode;

    public MutableOrderRejectEvent copyFrom(OrderRejectEvent source) {
        super.copyFrom(source);
        lansarenRejectCode = source.getLansarenRejectCode();
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        // 0 matches the field's default value and the interface's meaning of no reject code.
        lansarenRejectCode = 0;
    }

    @Override
    public int getLansarenRejectCode() {
        return lansarenRejectCode;
    }

    public void setLansarenRejectCode(int lansarenRejectCode) {
        this.lansarenRejectCode = lansarenRejectCode;
    }
}
