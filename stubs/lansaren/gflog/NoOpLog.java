package lansaren.gflog;

/** Stand-in for the outside logging library's log that drops every entry. */
public final class NoOpLog implements Log {

    public static final NoOpLog INSTANCE = new NoOpLog();

    private NoOpLog() {
    }

    public LogEntry warn()                 { return new LogFactory.Entry(null, null); }
    public LogEntry error(String template) { return new LogFactory.Entry(null, template); }
}
