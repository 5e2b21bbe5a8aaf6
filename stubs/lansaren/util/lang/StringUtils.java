package lansaren.util.lang;

/** Stand-in for the outside library's string helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or empty text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
