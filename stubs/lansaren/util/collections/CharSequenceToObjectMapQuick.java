package lansaren.util.collections;

import java.util.HashMap;
import java.util.function.Consumer;

/** Stand-in for the outside library's single-threaded map keyed by CharSequence content. */
public class CharSequenceToObjectMapQuick<V> {

    private final HashMap<String, V> map;

    public CharSequenceToObjectMapQuick(int initialCapacity) {
        map = new HashMap<>(initialCapacity);
    }

    public V get(CharSequence key, V defaultValue) {
        return map.getOrDefault(key.toString(), defaultValue);
    }

    public void put(CharSequence key, V value) {
        map.put(key.toString(), value);
    }

    /** Visits the values. */
    public void forEach(Consumer<? super V> action) {
        map.values().forEach(action);
    }
}
