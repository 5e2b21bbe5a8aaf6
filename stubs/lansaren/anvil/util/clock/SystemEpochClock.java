package lansaren.anvil.util.clock;

/** Stand-in for the outside library's system wall clock. */
public final class SystemEpochClock implements EpochClock {

    public static final SystemEpochClock INSTANCE = new SystemEpochClock();

    private SystemEpochClock() {
    }

    @Override
    public long time() {
        return System.currentTimeMillis();
    }
}
