package lansaren.anvil.util;

import lansaren.anvil.util.annotation.Alphanumeric;
import lansaren.anvil.util.codec.AlphanumericCodec;
import lansaren.gflog.AppendableEntry;

/** Stand-in for the outside library's JSON helpers: escapes '"', '\' and control characters. */
public final class JsonUtil {

    private static final String HEX = "0123456789abcdef";

    private JsonUtil() {
    }

    /** Writes the text as a quoted JSON string. */
    public static void appendQuotedText(CharSequence text, AppendableEntry out) {
        out.append('"');
        appendEscapedText(text, out);
        out.append('"');
    }

    /** Writes the text JSON-escaped, without quotes. */
    public static void appendEscapedText(CharSequence text, AppendableEntry out) {
        for (int i = 0, n = text.length(); i < n; i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\')
                out.append('\\').append(c);
            else if (c < 0x20)
                out.append("\\u00").append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xF));
            else
                out.append(c);
        }
    }

    /** Writes the decoded value as a quoted JSON string. */
    public static void appendAlphanumeric(@Alphanumeric long value, AppendableEntry out) {
        appendQuotedText(AlphanumericCodec.decode(value), out);
    }
}
