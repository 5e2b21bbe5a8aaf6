package lansaren.util.collections;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the outside library's map keyed by CharSequence content; safe for concurrent get/put. */
public class CharSeqToObjMap<K extends CharSequence, V> {

    private final ConcurrentHashMap<String, V> map = new ConcurrentHashMap<>();

    public V get(CharSequence key, V defaultValue) {
        return map.getOrDefault(key.toString(), defaultValue);
    }

    public void put(K key, V value) {
        map.put(key.toString(), value);
    }
}
