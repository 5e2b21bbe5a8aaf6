package lansaren.gflog;

/** Stand-in for the outside logging library's log. */
public interface Log {

    LogEntry warn();

    /** Entry whose %s placeholders are filled in order by with(...). */
    LogEntry error(String template);
}
