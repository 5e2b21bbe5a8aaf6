package lansaren.anvil.util.clock;

/** Stand-in for the outside library's clock. */
public interface EpochClock {

    /** Current time in epoch milliseconds. */
    long time();
}
