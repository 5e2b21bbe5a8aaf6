package lansaren.util.collections;

import lansaren.util.collections.generated.ObjectArrayList;
import lansaren.util.collections.generated.ObjectList;

import java.util.function.Function;

/** Stand-in for the outside library's collection helpers. */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** New list of copier.apply(element) for each element; null for null. */
    public static <T> ObjectArrayList<T> copy(ObjectList<T> source, Function<? super T, ? extends T> copier) {
        if (source == null)
            return null;

        final int size = source.size();
        ObjectArrayList<T> result = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++)
            result.add(copier.apply(source.get(i)));
        return result;
    }
}
