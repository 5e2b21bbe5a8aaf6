package lansaren.util.collections.generated;

import java.util.ArrayList;

/** Stand-in for the outside library's array-backed object list. */
public class ObjectArrayList<T> extends ArrayList<T> implements ObjectList<T> {

    public ObjectArrayList() {
    }

    public ObjectArrayList(int initialCapacity) {
        super(initialCapacity);
    }
}
