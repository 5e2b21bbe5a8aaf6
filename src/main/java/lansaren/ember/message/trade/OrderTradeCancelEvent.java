package lansaren.ember.message.trade;

/** A previously reported trade was canceled. */
public interface OrderTradeCancelEvent extends OrderTradeEvent {
    /** Event id of the trade report this event refers to. */
    CharSequence getReferenceEventId();
}
