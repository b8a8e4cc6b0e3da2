package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values attached to an object, for those that listen to it. */
public class ListenerManager {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized void set(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }
}
