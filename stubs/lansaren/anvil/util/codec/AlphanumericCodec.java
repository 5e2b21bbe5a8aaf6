package lansaren.anvil.util.codec;

import lansaren.anvil.util.annotation.Alphanumeric;

/**
 * Stand-in for the outside library's alphanumeric codec: packs up to 10 ASCII characters with codes 32..95
 * (upper-case letters, digits, space, punctuation) into a long, 6 bits each from the top, with the length in
 * the low 4 bits. Long.MIN_VALUE (length 0 with character bits set) is never produced and means null.
 */
public final class AlphanumericCodec {

    private static final int MAX_LENGTH = 10;

    private AlphanumericCodec() {
    }

    /** True for non-null, non-empty text that can be encoded. */
    public static boolean isValidAndNotEmpty(CharSequence text) {
        return text != null && text.length() > 0 && isEncodable(text);
    }

    /** Long.MIN_VALUE for null or text that cannot be encoded. */
    @Alphanumeric
    public static long encode(CharSequence text) {
        if (text == null || !isEncodable(text))
            return Long.MIN_VALUE;

        final int length = text.length();
        long result = length;
        for (int i = 0; i < length; i++)
            result |= (long) (text.charAt(i) - 32) << (58 - 6 * i);
        return result;
    }

    /** Null for Long.MIN_VALUE. */
    public static CharSequence decode(@Alphanumeric long value) {
        if (value == Long.MIN_VALUE)
            return null;

        StringBuilder result = new StringBuilder(MAX_LENGTH);
        decode(value, result);
        return result.toString();
    }

    /** Appends the text of a value other than Long.MIN_VALUE. */
    public static void decode(@Alphanumeric long value, StringBuilder out) {
        final int length = (int) (value & 0xF);
        for (int i = 0; i < length; i++)
            out.append((char) (((value >>> (58 - 6 * i)) & 0x3F) + 32));
    }

    private static boolean isEncodable(CharSequence text) {
        final int length = text.length();
        if (length > MAX_LENGTH)
            return false;

        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 95)
                return false;
        }
        return true;
    }
}
