package lansaren.ember.message.trade.oms;

/** Opaque binary payload passed through the OMS. */
public interface BinaryMessage {
}
