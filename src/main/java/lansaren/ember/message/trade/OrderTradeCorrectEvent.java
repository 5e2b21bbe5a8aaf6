package lansaren.ember.message.trade;

/** A previously reported trade was corrected; the event carries the corrected trade quantity and price. */
public interface OrderTradeCorrectEvent extends OrderTradeEvent {
    /** Event id of the trade report this event refers to. */
    CharSequence getReferenceEventId();
}
