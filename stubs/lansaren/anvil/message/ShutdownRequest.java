package lansaren.anvil.message;

/** Stand-in for the outside library's shutdown request; used only as a type here. */
public interface ShutdownRequest {
}
