package lansaren.anvil.util;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.gflog.AppendableEntry;

/** Stand-in for the outside library's entry that collects appended text; toString() returns it. */
public class AppendableEntryBuilder implements AppendableEntry {

    private final AsciiStringBuilder text;

    /** The capacity is only the starting size. */
    public AppendableEntryBuilder(int capacity) {
        text = new AsciiStringBuilder(capacity);
    }

    @Override
    public AppendableEntry append(CharSequence value) {
        text.append(value);
        return this;
    }

    @Override
    public AppendableEntry append(char value) {
        text.append(value);
        return this;
    }

    @Override
    public AppendableEntry append(int value) {
        text.append(value);
        return this;
    }

    @Override
    public AppendableEntry append(long value) {
        text.append(value);
        return this;
    }

    @Override
    public AppendableEntry append(boolean value) {
        text.append(String.valueOf(value));
        return this;
    }

    @Override
    public AppendableEntry append(Object value) {
        text.append(String.valueOf(value));
        return this;
    }

    @Override
    public AppendableEntry appendDecimal64(@Decimal long value) {
        text.appendDecimal64(value);
        return this;
    }

    @Override
    public AppendableEntry appendTimestamp(@Timestamp long value) {
        text.appendTimestamp(value);
        return this;
    }

    @Override
    public AppendableEntry appendAlphanumeric(@Alphanumeric long value) {
        text.appendAlphanumeric(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
