package lansaren.anvil.util;

import java.util.ArrayDeque;
import java.util.List;

/** Stand-in for the outside library's object pool: single-threaded, grows through its factory when empty. */
public class ObjectPool<T> {

    private final ArrayDeque<T> free;
    private final Factory<T>    factory;

    /** Pre-creates initialCapacity objects. */
    public ObjectPool(int initialCapacity, Factory<T> factory) {
        this.free = new ArrayDeque<>(initialCapacity);
        this.factory = factory;
        for (int i = 0; i < initialCapacity; i++)
            free.push(factory.create());
    }

    /** Takes a pooled object, or creates one when the pool is empty. */
    public T borrow() {
        T item = free.poll();
        return item != null ? item : factory.create();
    }

    /** Returns the object to the pool as it is; clearing it is the caller's job. */
    public void release(T item) {
        free.push(item);
    }

    /** Releases every element of the list, then empties the list. */
    public void releaseAndClean(List<T> items) {
        for (int i = 0; i < items.size(); i++)
            free.push(items.get(i));
        items.clear();
    }
}
