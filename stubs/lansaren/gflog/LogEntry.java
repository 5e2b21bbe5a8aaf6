package lansaren.gflog;

/**
 * Stand-in for the outside logging library's log entry. A plain entry is emitted by commit(); an entry
 * started from a template is emitted once with(...) has filled its last %s.
 */
public interface LogEntry extends AppendableEntry {

    @Override
    LogEntry append(CharSequence value);

    LogEntry with(Object value);

    LogEntry with(CharSequence value);

    /** Fills the placeholder with the error; its stack trace follows the message. */
    LogEntry with(Throwable error);

    void commit();
}
