package unnamed;

import java.util.LinkedHashMap;

/** Named values, kept in the order they were put. */
public class PropertyMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public PropertyMap() {
        super();
    }

    /** @return whether a value is kept under the name */
    public boolean contains(String name) {
        return containsKey(name);
    }

    /** Puts a value under a number, kept as the number's text. */
    public Object put(int key, Object value) {
        return put(String.valueOf(key), value);
    }

    /** @return the name/value pairs, in the order they were put */
    public java.util.Set<java.util.Map.Entry<String, Object>> entries() {
        return entrySet();
    }

    /** @return the names, in the order they were put */
    public java.util.Set<String> keys() {
        return keySet();
    }

    /** @return the value of the setting, null when it is not set */
    public Object getValue(String name) {
        return get(name);
    }

    /** @return the setting as text, the fallback when it is not set */
    public String getString(Object name, String fallback) {
        Object value = get(name);
        return value == null ? fallback : value.toString();
    }

    /** @return the values as texts, by name */
    public java.util.Map<String, String> toMap() {
        java.util.Map<String, String> map = new java.util.LinkedHashMap<>();
        for (java.util.Map.Entry<String, Object> e : entrySet()) {
            map.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
        }
        return map;
    }
}
