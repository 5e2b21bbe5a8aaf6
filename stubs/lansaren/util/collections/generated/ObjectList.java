package lansaren.util.collections.generated;

/** Stand-in for the outside library's read side of an object list. */
public interface ObjectList<T> {

    int size();

    T get(int index);
}
