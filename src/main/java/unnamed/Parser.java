package unnamed;

/** Reads option texts: "key=value" or a bare "key" (a switch), separated by ';', ',' or blanks. */
public class Parser {

    private Parser() {
    }

    /** @return the options by key (a switch has the value ""), or null for no text */
    public static PropertyMap parse(String text) {
        if (text == null) {
            return null;
        }
        PropertyMap map = new PropertyMap();
        for (String part : text.split("[;,\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            if (eq < 0) {
                map.put(part, "");
            } else {
                map.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return map;
    }
}
