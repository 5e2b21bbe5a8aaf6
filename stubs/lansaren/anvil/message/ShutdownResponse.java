package lansaren.anvil.message;

/** Stand-in for the outside library's shutdown response; used only as a type here. */
public interface ShutdownResponse {
}
