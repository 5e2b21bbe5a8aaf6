package lansaren.util.collections;

import java.util.HashMap;

/** Stand-in for the outside library's map from CharSequence content to long. */
public class CharSequenceToLongMap {

    private final HashMap<String, Long> map = new HashMap<>();

    public void put(CharSequence key, long value) {
        map.put(key.toString(), value);
    }

    public long get(CharSequence key, long defaultValue) {
        Long value = map.get(key.toString());
        return value != null ? value : defaultValue;
    }
}
