package lansaren.gflog;

import lansaren.anvil.util.AppendableEntryBuilder;

/** Stand-in for the outside logging library's factory: its logs write each entry to standard error. */
public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        final String name = type.getName();
        return new Log() {
            public LogEntry warn()                 { return new Entry("WARN " + name, null); }
            public LogEntry error(String template) { return new Entry("ERROR " + name, template); }
        };
    }

    /** Entry that writes to standard error, or drops the text when prefix is null. */
    static final class Entry extends AppendableEntryBuilder implements LogEntry {

        private final String    prefix;
        private final String    template;
        private int             position;
        private Throwable       error;

        Entry(String prefix, String template) {
            super(64);
            this.prefix = prefix;
            this.template = template;
            if (template != null)
                next();
        }

        @Override
        public Entry append(CharSequence value) {
            super.append(value);
            return this;
        }

        @Override
        public LogEntry with(Object value) {
            append(value);
            return next();
        }

        @Override
        public LogEntry with(CharSequence value) {
            append(value);
            return next();
        }

        @Override
        public LogEntry with(Throwable error) {
            this.error = error;
            append(error);
            return next();
        }

        /** Copies the template up to its next %s, or to its end and then emits. */
        private LogEntry next() {
            int index = template.indexOf("%s", position);
            if (index < 0) {
                append(template.substring(position));
                commit();
            } else {
                append(template.substring(position, index));
                position = index + 2;
            }
            return this;
        }

        @Override
        public void commit() {
            if (prefix == null)
                return;
            System.err.println(prefix + ": " + this);
            if (error != null)
                error.printStackTrace();
        }
    }
}
