package lansaren.gflog;

import com.epam.deltix.dfp.Decimal;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;

/** Stand-in for the outside logging library's chainable text entry. */
public interface AppendableEntry {

    AppendableEntry append(CharSequence value);

    AppendableEntry append(char value);

    AppendableEntry append(int value);

    AppendableEntry append(long value);

    AppendableEntry append(boolean value);

    /** Prints String.valueOf(value), so null prints "null". */
    AppendableEntry append(Object value);

    AppendableEntry appendDecimal64(@Decimal long value);

    AppendableEntry appendTimestamp(@Timestamp long value);

    AppendableEntry appendAlphanumeric(@Alphanumeric long value);
}
