package lansaren.ember.service.oms.position;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.ember.message.risk.ProjectionKey;

/**
 * Path in a risk projection: one value per key of the projection, written as
 * Key[Value]/Key[Value].
 */
public interface ProjectionPath {

    Projection getProjection();

    CharSequence getProjectionValue(int index);

    default int size() {
        return getProjection().size();
    }

    /**
     * Prints Key[Value] pairs joined by '/', the syntax ProjectionPathParser reads back. The root
     * path prints nothing.
     */
    default void appendPath(AsciiStringBuilder sb) {
        final Projection projection = getProjection();
        for (int i = 0, cnt = size(); i < cnt; i++) {
            if (i > 0)
                sb.append('/');
            sb.append(projection.getProjectionKey(i).name()).append('[').append(getProjectionValue(i)).append(']');
        }
    }

    /**
     * Returns null for the root path.
     */
    default ProjectionKey getLastProjectionKey() {
        final int size = size();
        return size > 0 ? getProjection().getProjectionKey(size - 1) : null;
    }

    /**
     * Returns null for the root path.
     */
    default CharSequence getLastProjectionValue() {
        final int size = size();
        return size > 0 ? getProjectionValue(size - 1) : null;
    }
}
