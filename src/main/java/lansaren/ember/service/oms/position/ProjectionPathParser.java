/*
 * Parses a text path of Name[Value] pairs joined by slashes, such as A[1]/B[2], and then serves as
 * the resulting ProjectionPath itself. parse drives the characters through a three-state machine:
 * the names go into one key buffer, each value into its own pooled buffer. A caller-supplied
 * lookup then turns the key into a Projection. Results stay valid only until the next parse on the
 * same instance, because clear hands the value buffers back to the pool.
 */
package lansaren.ember.service.oms.position;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.ObjectPool;
import lansaren.gflog.AppendableEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * State machine parser for Projection Path syntax.
 */
@NotThreadSafe
public class ProjectionPathParser implements ProjectionPath {
    enum State {
        PARSING_PROJECTION_KEY,
        PARSING_PROJECTION_VALUE,
        WAITING_FOR_SLASH,
    }

    /**
     * Besides letters and digits, these are the only characters isValid accepts.
     */
    private static final String LEGAL_SPECIAL_CHARS = "[]/-_@";

    private Projection projection; // parser state
    /**
     * One pooled buffer per parsed value, in path order. getProjectionValue hands these buffers
     * out directly, so callers must copy them before the next parse.
     */
    private final List<AsciiStringBuilder> pathValues = new ArrayList<>(8);

    private final ObjectPool<AsciiStringBuilder> stringBuilderPool = new ObjectPool<>(8, AsciiStringBuilder::new);

    /**
     * Checks characters only, not structure: null passes, and "A]]" passes too although parse
     * rejects it.
     */
    public static boolean isValid(CharSequence path) {
        if (path == null) {
            return true;
        }
        for (int i = 0; i < path.length(); ++i) {
            char ch = path.charAt(i);
            if (!Character.isLetterOrDigit(ch)) {
                if (LEGAL_SPECIAL_CHARS.indexOf(ch) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Nonnull
    public ProjectionPath parse(@Nullable CharSequence path, Function<CharSequence, Projection> projectionLookup) {
        // Releases the previous parse's value buffers, which invalidates anything returned by an
        // earlier call.
        clear();

        int length = path != null ? path.length() : 0;

        // A null or empty path yields Projection.ROOT with no values.
        if(length > 0) {
            AsciiStringBuilder projectionBuffer = stringBuilderPool.borrow();
            projectionBuffer.setLength(0);

            State state = State.PARSING_PROJECTION_KEY;
            AsciiStringBuilder valueBuffer = null;
            for(int i = 0; i < length; i++) {
                char c = path.charAt(i);
                switch(c) {
                    // From WAITING_FOR_SLASH, the slash switches state and is then appended to the
                    // key buffer by the code below the switch. Inside a value it is simply part of
                    // the value, so "A[x/y]" gives value "x/y".
                    case '/':
                        // separator slash is kept as part of the composite projection key
                        if (state == State.WAITING_FOR_SLASH) {
                           state = State.PARSING_PROJECTION_KEY;
                           break;
                        } else if (state == State.PARSING_PROJECTION_KEY) {
                            throw error(i, "Not expecting slash");
                        }
                        break;
                    // A '[' inside a value or right after ']' throws, so values cannot contain
                    // brackets and "A[1][2]" is rejected.
                    case '[':
                        if (state == State.PARSING_PROJECTION_KEY) {
                            assert (valueBuffer == null);
                            valueBuffer = stringBuilderPool.borrow();
                            valueBuffer.setLength(0);
                            state = State.PARSING_PROJECTION_VALUE;
                            // continue skips the append below, so brackets never reach any buffer.
                            continue;
                        } else {
                            throw error(i, "Unexpected '['");
                        }
                    case ']':
                        if (state == State.PARSING_PROJECTION_VALUE) {
                            assert (valueBuffer != null);
                            pathValues.add(valueBuffer);
                            valueBuffer = null;
                            state = State.WAITING_FOR_SLASH;
                            continue;
                        } else {
                            throw error(i, "Unexpected ']'");
                        }
                    default:
                        break;
                }
                if (state == State.PARSING_PROJECTION_KEY) {
                    projectionBuffer.append(c);
                } else if (state == State.PARSING_PROJECTION_VALUE) {
                    valueBuffer.append(c);
                } else {
                    assert (state == State.WAITING_FOR_SLASH);
                    throw error(i, "Expecting slash");
                }
            }
            // The path must end right after a ']'; "A", "A[1" and "A[1]/" all throw.
            if (state != State.WAITING_FOR_SLASH) {
                throw error(length, "Unexpected end of expression");
            }
            // The lookup receives the pooled key buffer, which is released right after, so a
            // lookup must copy the text rather than keep the buffer.
            projection = projectionLookup.apply(projectionBuffer);
            stringBuilderPool.release(projectionBuffer);
            if(projection == null)
                throw new IllegalArgumentException("Can't find projection");
        } else {
            projection = Projection.ROOT;
        }
        return this;
    }

    private IllegalArgumentException error(int offset, String cause) {
        return new IllegalArgumentException("Invalid syntax. Expecting sequence of Name[Value] pairs separated by slashes: A[B]/C[D]");
    }

    /**
     * Resets the projection and returns every value buffer to the pool, emptying pathValues.
     */
    private void clear() {
        this.projection = null;
        this.stringBuilderPool.releaseAndClean(pathValues);
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public CharSequence getProjectionValue(int index) {
        // Returns the live pooled buffer, not a copy.
        return pathValues.get(index);
    }

    /**
     * Same format as ConstProjectionPath.appendTo, but reads from the pooled value buffers.
     */
    public void appendTo(AppendableEntry entry) {
        for(int i = 0, cnt = size(); i < cnt; i++) {
            if(i > 0)
                entry.append('/');
            entry.append(projection.getProjectionKey(i)).append('[').append(pathValues.get(i)).append(']');
        }
    }

    @Override
    public String toString() {
        AsciiStringBuilder  sb = new AsciiStringBuilder();
        appendPath(sb);
        return sb.toString();
    }
}
