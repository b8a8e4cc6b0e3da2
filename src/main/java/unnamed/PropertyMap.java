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

    /** @return the names, in the order they were put */
    public java.util.Set<String> keys() {
        return keySet();
    }
}
