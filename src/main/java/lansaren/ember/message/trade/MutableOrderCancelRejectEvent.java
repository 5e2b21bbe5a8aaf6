/*
 * Cancel reject event that holds its own copies: the base event fields plus an int reject code.
 */
package lansaren.ember.message.trade;

/** Mutable {@link OrderCancelRejectEvent}. */
public class MutableOrderCancelRejectEvent extends MutableOrderEvent implements OrderCancelRejectEvent {
    private int lansarenRejectCode;

    public MutableOrderCancelRejectEvent copyFrom(OrderCancelRejectEvent source) {
        super.copyFrom(source);
        lansarenRejectCode = source.getLansarenRejectCode();
        return this;
    }

    @Override
    public void clear() {
        super.clear();
        // Zero is also the starting value, so a cleared event matches a new one.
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
