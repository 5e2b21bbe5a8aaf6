package lansaren.ember.service.oms.position;

import lansaren.ember.message.risk.ProjectionKey;

import java.util.Arrays;

/**
 * Ordered list of projection keys, such as Currency/Symbol. Compared by its keys.
 */
public class Projection {
    /** Projection with no keys */
    public static final Projection ROOT = new Projection(new ProjectionKey[0]);

    private final ProjectionKey []  keys;

    /**
     * Takes key names joined by '/', e.g. "Currency/Symbol".
     *
     * @throws IllegalArgumentException when a name is not a ProjectionKey
     */
    public Projection(String compositeKey) {
        final String [] names = compositeKey.split("/", -1);
        this.keys = new ProjectionKey[names.length];
        for (int i = 0; i < names.length; i++)
            this.keys[i] = ProjectionKey.valueOf(names[i]);
    }

    private Projection(ProjectionKey [] keys) {
        this.keys = keys;
    }

    public int size() {
        return keys.length;
    }

    public ProjectionKey getProjectionKey(int index) {
        return keys[index];
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof Projection && Arrays.equals(keys, ((Projection) obj).keys);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(keys);
    }
}
