package lansaren.ember.message.trade;

import lansaren.anvil.util.AsciiStringBuilder;

/** Text fields of the mutable messages: each keeps its own copy in a reused buffer. */
final class MessageText {
    private MessageText() {
    }

    /** Returns null for a null value (unset), otherwise the buffer holding a copy of the value. */
    static AsciiStringBuilder copy(AsciiStringBuilder buffer, CharSequence value) {
        if (value == null) {
            return null;
        }
        if (value != buffer) {
            buffer.clear().append(value);
        }
        return buffer;
    }
}
