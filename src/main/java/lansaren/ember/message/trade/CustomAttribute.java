package lansaren.ember.message.trade;

/** Extra key/value field of a request (for example a FIX tag and its text). */
public interface CustomAttribute {
    int getKey();

    boolean hasKey();

    /** Null when no value is set. */
    CharSequence getValue();

    boolean hasValue();

    CustomAttribute copy();
}
