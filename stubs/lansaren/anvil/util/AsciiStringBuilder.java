package lansaren.anvil.util;

import com.epam.deltix.dfp.Decimal;
import com.epam.deltix.dfp.Decimal64Utils;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.annotation.Timestamp;
import lansaren.anvil.util.codec.AlphanumericCodec;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the outside library's reusable text buffer over a StringBuilder. Timestamps print as ISO-8601 UTC
 * (2026-12-17T10:15:30.123Z); Long.MIN_VALUE timestamps and alphanumerics print as "null".
 */
public class AsciiStringBuilder implements CharSequence {

    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final StringBuilder text;

    public AsciiStringBuilder() {
        this(16);
    }

    /** The capacity is only the starting size. */
    public AsciiStringBuilder(int capacity) {
        text = new StringBuilder(capacity);
    }

    public AsciiStringBuilder append(CharSequence value) {
        text.append(value);
        return this;
    }

    public AsciiStringBuilder append(char value) {
        text.append(value);
        return this;
    }

    public AsciiStringBuilder append(int value) {
        text.append(value);
        return this;
    }

    public AsciiStringBuilder append(long value) {
        text.append(value);
        return this;
    }

    public AsciiStringBuilder appendDecimal64(@Decimal long value) {
        Decimal64Utils.appendTo(value, text);
        return this;
    }

    public AsciiStringBuilder appendAlphanumeric(@Alphanumeric long value) {
        if (value == Long.MIN_VALUE)
            text.append("null");
        else
            AlphanumericCodec.decode(value, text);
        return this;
    }

    public AsciiStringBuilder appendTimestamp(@Timestamp long value) {
        if (value == Long.MIN_VALUE)
            text.append("null");
        else
            TIMESTAMP.formatTo(Instant.ofEpochMilli(value), text);
        return this;
    }

    /** Empties the buffer and keeps its storage. */
    public AsciiStringBuilder clear() {
        text.setLength(0);
        return this;
    }

    public void setLength(int length) {
        text.setLength(length);
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
