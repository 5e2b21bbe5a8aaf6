package lansaren.anvil.util;

/** Stand-in for the outside library's CharSequence helpers; all compare by content. */
public final class CharSequenceUtil {

    private CharSequenceUtil() {
    }

    public static boolean isEmptyOrNull(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Immutable copy; null for null. */
    public static String toString(CharSequence text) {
        return text == null ? null : text.toString();
    }

    /** Null equals only null. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == null || b == null)
            return a == b;
        return a.length() == b.length() && equals(a, 0, a.length(), b);
    }

    /** True iff text[offset, offset + length) equals the whole of other. */
    public static boolean equals(CharSequence text, int offset, int length, CharSequence other) {
        if (other.length() != length)
            return false;
        for (int i = 0; i < length; i++)
            if (text.charAt(offset + i) != other.charAt(i))
                return false;
        return true;
    }

    /** Absolute index of c within text[offset, offset + length), or -1. */
    public static int indexOf(CharSequence text, int offset, int length, char c) {
        for (int i = offset, end = offset + length; i < end; i++)
            if (text.charAt(i) == c)
                return i;
        return -1;
    }

    /** Same value as String.hashCode() of the content. */
    public static int hashCode(CharSequence text) {
        int result = 0;
        for (int i = 0, n = text.length(); i < n; i++)
            result = 31 * result + text.charAt(i);
        return result;
    }
}
