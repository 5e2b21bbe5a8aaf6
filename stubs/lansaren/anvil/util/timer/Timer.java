package lansaren.anvil.util.timer;

/** Stand-in for the outside library's timer; used only as a type here. */
public interface Timer {
}
