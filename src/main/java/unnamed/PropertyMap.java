package unnamed;

import java.util.LinkedHashMap;

/** Named values, kept in the order they were put. */
public class PropertyMap extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public PropertyMap() {
        super();
    }

    /** @return whether a value is kept under the name */
    /** Adds the values the manager holds, under their names. */
    public void add(ListenerManager values) {
        putAll(values.toMap());
    }

    public boolean contains(String name) {
        return containsKey(name);
    }

    /** Puts a value under a number, kept as the number's text. */
    public Object put(int key, Object value) {
        return put(String.valueOf(key), value);
    }

    /**
     * Puts a value under a key that is not a name, e.g. the object that a cache entry is kept for; only
     * {@link #entrySet()} read as {@code Map.Entry<?, ?>} and {@code get} hand such keys back.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Object putObject(Object key, Object value) {
        return ((java.util.Map) this).put(key, value);
    }

    /** the second values of the pairs put (see {@link #putPair}), by key */
    private final java.util.Map<Object, Object> seconds = new java.util.HashMap<>();

    /** Puts a pair of values under a key: {@code get} gives the first, {@link #getSecond} the second. */
    public void putPair(Object key, Object first, Object second) {
        putObject(key, first);
        seconds.put(key, second);
    }

    /** @return the second value of the pair put under the key, or null */
    public Object getSecond(Object key) {
        return seconds.get(key);
    }

    /** @return the name/value pairs, in the order they were put */
    public java.util.Set<java.util.Map.Entry<String, Object>> entries() {
        return entrySet();
    }

    /** @return the names, in the order they were put */
    public java.util.Set<String> keys() {
        return keySet();
    }

    /** @return the name at the place (from 0) in the order the names were put */
    public String keyAt(int index) {
        java.util.Iterator<String> names = keySet().iterator();
        for (int i = 0; i < index; i++)
            names.next();
        return names.next();
    }

    /** @return the value of the setting, null when it is not set */
    public Object getValue(String name) {
        return get(name);
    }

    /** @return the value under the name as the type, null when it is not set */
    public <T> T get(String name, Class<T> type) {
        return type.cast(get(name));
    }

    /**
     * @return the value under the name as the type (a number is converted to a wrapped primitive type), the
     *         fallback when it is not set
     */
    @SuppressWarnings("unchecked")
    public <T> T getTyped(String name, Class<T> type, T fallback) {
        Object value = get(name);
        if (value == null)
            return fallback;
        if (value instanceof Number && (type == double.class || type == Double.class))
            return (T) Double.valueOf(((Number) value).doubleValue());
        if (value instanceof Number && (type == int.class || type == Integer.class))
            return (T) Integer.valueOf(((Number) value).intValue());
        if (type.isPrimitive())
            return (T) value;
        return type.cast(value);
    }

    /** @return the setting as a whole number (a number or its text), the fallback when it is not set */
    public int getInt(String name, int fallback) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? fallback : Integer.parseInt(value.toString().trim());
    }

    /** @return the setting as a number (a number or its text), the fallback when it is not set */
    public double getDouble(String name, double fallback) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).doubleValue()
                : value == null ? fallback : Double.parseDouble(value.toString().trim());
    }

    /** @return the setting as a switch (a Boolean or its text), the fallback when it is not set */
    public boolean getBoolean(String name, boolean fallback) {
        Object value = get(name);
        return value instanceof Boolean ? (Boolean) value : value == null ? fallback : Boolean.parseBoolean(value.toString().trim());
    }

    /** @return the setting as text, the fallback when it is not set */
    public String getString(Object name, String fallback) {
        Object value = get(name);
        return value == null ? fallback : value.toString();
    }

    /** Puts the options of the text ("key=value" pairs, see {@link ConfigParser#parseMap}); nothing for no text. */
    public void load(String text) {
        if (text != null)
            putAll(ConfigParser.parseMap(text));
    }

    /** @return the list kept under the name, its elements as the type; null when none is kept */
    @SuppressWarnings("unchecked")
    public <T> java.util.List<T> getList(String name, Class<T> type) {
        return (java.util.List<T>) get(name);
    }

    private static String[] flags;

    /** @return the switches of the tree walks, or null while none are set */
    public static String[] getFlags() {
        return flags;
    }

    public static void setFlags(String[] values) {
        flags = values;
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
