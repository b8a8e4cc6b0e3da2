package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values attached to an object, for those that listen to it. */
public class ListenerManager {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Keeps the attributes of the XML element as values, under their names. */
    public synchronized void read(org.w3c.dom.Element element) {
        org.w3c.dom.NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++)
            put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    }

    public synchronized void set(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /** Sets all the values of the other. */
    public void putAll(ListenerManager other) {
        Map<String, Object> copy = other.toMap();
        synchronized (this) {
            values.putAll(copy);
        }
    }

    /** @return the value of the key as text, "" when it has none */
    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value == null ? "" : value.toString();
    }

    /** @return the values, in the order they were set */
    public synchronized Object[] toArray() {
        return values.values().toArray();
    }

    /** @return a copy of the key/value pairs, in the order they were set */
    public synchronized java.util.Set<Map.Entry<String, Object>> entrySet() {
        return toMap().entrySet();
    }

    /** @return whether values are set */
    public synchronized boolean isValid() {
        return !values.isEmpty();
    }

    /** @return a copy of the values, by key, in the order they were set */
    public synchronized Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }

    /** @return the value of the key as text, null when it has none */
    public synchronized String getText(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
