/*
 * Holds a Projection and a String array with one value per key, so a path can be kept, compared
 * and hashed by its content. A path can be copied from any ProjectionPath, such as a parser whose
 * buffers are later reused, or parsed from text through valueOf.
 */
package lansaren.ember.service.oms.position;

import lansaren.anvil.util.AsciiStringBuilder;
import lansaren.anvil.util.CharSequenceUtil;
import lansaren.gflog.AppendableEntry;

import java.util.Arrays;

import javax.annotation.Nonnull;

public final class ConstProjectionPath implements ProjectionPath {
    private final Projection    projection;
    private final String []     path;

    /**
     * Each value is turned into a String, so the copy no longer depends on the source's
     * CharSequence objects, such as the parser's pooled buffers that a later parse overwrites.
     */
    public ConstProjectionPath(@Nonnull ProjectionPath other) {
        this.projection = other.getProjection();
        this.path = new String[other.size()];
        for(int i = 0; i < path.length; i++)
            this.path[i] = CharSequenceUtil.toString(other.getProjectionValue(i));
    }

    /**
     * The array length must equal the projection size, one value per key; otherwise
     * IllegalArgumentException is thrown. The array itself is stored without a copy.
     */
    public ConstProjectionPath(@Nonnull Projection projection, String [] path) {
        if(projection == null)
            throw new IllegalArgumentException("null projection");
        if(path == null || path.length != projection.size())
            throw new IllegalArgumentException("path does not match projection parameter");
        this.projection = projection;
        this.path = path;
    }

    /**
     * The lookup builds a new Projection from the parsed key instead of checking a known set, so
     * any key made of ProjectionKey names is accepted; another name throws IllegalArgumentException.
     */
    public static ConstProjectionPath valueOf(@Nonnull String value) {
        // The parser is used once and its result is copied at once by the copy constructor. Its
        // Projection comes from the parsed key text, for example "A/B" for "A[1]/B[2]".
        return new ConstProjectionPath(new ProjectionPathParser().parse(value, (projection) -> new Projection(projection.toString())));
    }

    @Nonnull
    public static ConstProjectionPath valueOf(ProjectionPath path) {
        // An instance that is already constant is returned as is; any other path is copied.
        return path instanceof ConstProjectionPath ? (ConstProjectionPath)path : new ConstProjectionPath(path);
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    @Override
    public String getProjectionValue(int index) {
        return path[index];
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        // The exact class is required, so a parser holding the same projection and values is never
        // equal to this object.
        if(obj == null || obj.getClass() != ConstProjectionPath.class)
            return false;
        ProjectionPath other = (ProjectionPath)obj;
        if(!getProjection().equals(other.getProjection()))
            return false;
        if(size() != other.size())
            return false;
        for(int i = 0, cnt = size(); i < cnt; i++)
            if(!CharSequenceUtil.equals(getProjectionValue(i), other.getProjectionValue(i)))
                return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same projection and values that equals compares, so equal paths hash
        // alike.
        return projection.hashCode() + 31 * Arrays.hashCode(path);
    }

    /**
     * Writes each key with its value in brackets, joined by slashes, e.g. A[1]/B[2].
     */
    public void appendTo(AppendableEntry entry) {
        for(int i = 0, cnt = size(); i < cnt; i++) {
            if(i > 0)
                entry.append('/');
            entry.append(projection.getProjectionKey(i)).append('[').append(path[i]).append(']');
        }
    }

    @Override
    public String toString() {
        AsciiStringBuilder  sb = new AsciiStringBuilder();
        appendPath(sb);
        return sb.toString();
    }
}
