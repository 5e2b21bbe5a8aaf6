package lansaren.anvil.message;

/** Stand-in for the outside library's node status event; used only as a type here. */
public interface NodeStatusEvent {
}
