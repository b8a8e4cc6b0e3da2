/*
 * Holds global shadow settings in static fields. load keeps the given property map as pending,
 * then copies each recognized entry either into the lazily created settings map or into the
 * numeric and flag fields. The static getters read settings back afterwards. Every key comes from
 * the STRINGS table, which class initialization fills before any method can run. Until load has
 * stored something in settings, the getters return null or their defaults.
 */
package unnamed;

import java.util.ArrayList;

public class ShadowConfig {

    public static final int LOW = 0, MEDIUM = 1, HIGH = 2,
            ULTRA = 3, CUSTOM = 4;

    /**
     * Returned by getLimit when settings holds no limit entry.
     */
    public static final int DEFAULT_LIMIT = 18;

    /**
     * These defaults stay until load finds the matching key, because load only overwrites fields
     * whose key is present.
     */
    public static float ratio = 0.02f;
    public static double minValue = 0.01, maxValue = 0.1;
    public static double decayRate = 0.2, fadeRate = 0.5;
    public static boolean debug = true;
    public static String[] tags;
    /**
     * Stays null until load copies one of its entries, so each getter checks for null first.
     */
    public static PropertyMap settings;
    public static PropertyMap pending = new PropertyMap();

    /**
     * Keys for both maps, looked up by position throughout this class.
     */
    private static final String[] STRINGS;

    static {
        // string table, filled chunk by chunk from two encoded sources
        String[] table = new String[37];
        int[] mask = {25, 18, 115, 15, 118, 41, 87};
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        char chunkLength = '\t';
        int key = 10;
        boolean lastSource = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                chars[k] ^= key ^ mask[k % 7];
                k++;
            } while (k < chars.length);
            table[count++] = new String(chars).intern();
            if ((pos += chunkLength) < sourceLength) {
                chunkLength = source.charAt(pos);
            } else if (lastSource) {
                break;
            } else {
                source = "";
                sourceLength = source.length();
                chunkLength = '\u0014';
                key = 20;
                pos = -1;
                lastSource = true;
            }
        }
        STRINGS = table;
    }

    public static void load(PropertyMap s) {
        // The passed map replaces any earlier pending map, but settings and the static fields keep
        // values from earlier loads unless they are overwritten below.
        pending = s;

        if (pending.contains(STRINGS[33])) {
            // settings is created on first need, so each later block adds to the same map.
            if (settings == null) settings = new PropertyMap();

            settings.put(STRINGS[10], ((String) pending.get(STRINGS[4])).split(""));
        }

        if (pending.contains(STRINGS[11])) {
            if (settings == null) settings = new PropertyMap();

            settings.load((String) pending.get(STRINGS[34]));
        }

        if (pending.contains(STRINGS[17])) {
            if (settings == null) settings = new PropertyMap();

            String t = (String) pending.get(STRINGS[12]);
            if (t != null) settings.put(STRINGS[13], ConfigParser.parseList(t));
        }

        if (pending.contains(STRINGS[25])) {
            PropertyMap section = ConfigParser.parseMap((String) pending.get(STRINGS[5]));
            if (settings == null) settings = new PropertyMap();
            settings.put(STRINGS[19], section);
        }

        if (pending.contains(STRINGS[30])) {
            if (settings == null) settings = new PropertyMap();
            settings.putObject((Object) STRINGS[31], (Object) (String) pending.get(STRINGS[27]));
        }

        if (pending.contains(STRINGS[36]))
            tags = ((String) pending.get(STRINGS[35])).split("");

        // The stored value must be a Double; it is unboxed and then narrowed to float.
        if (pending.contains(STRINGS[0]))
            ratio = (float) (double) pending.get(STRINGS[1]);

        if (pending.contains(STRINGS[3])) minValue = (Double) pending.get(STRINGS[32]);
        if (pending.contains(STRINGS[29])) maxValue = (Double) pending.get(STRINGS[20]);
        if (pending.contains(STRINGS[14])) decayRate = (Double) pending.get(STRINGS[18]);
        if (pending.contains(STRINGS[23])) fadeRate = (Double) pending.get(STRINGS[9]);
        // Unlike the fields above, debug is reset on every load and falls back to true when the
        // key is absent.
        debug = pending.getBoolean(STRINGS[2], true);
    }

    public static String[] getEntries() {
        if (settings == null) return null;
        return (String[]) settings.get(STRINGS[6]);
    }

    public static int getLimit() {
        if (settings == null) return DEFAULT_LIMIT;

        // The limit is stored as text and parsed here, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (settings.contains(STRINGS[15]))
            return Integer.parseInt((String) settings.get(STRINGS[24]));
        else return DEFAULT_LIMIT;
    }

    public static boolean isEnabled() {
        if (settings == null) return true;

        // Returns false only when the entry is present and equals the table entry ignoring case; a
        // missing entry or any other value means enabled.
        if (settings.contains(STRINGS[7]) && ((String) settings.get(STRINGS[28])).equalsIgnoreCase(STRINGS[22])) {
            return false;
        }
        else return true;
    }

    public static String getName() {
        if (settings == null) return null;
        return (String) settings.get(STRINGS[21]);
    }

    public static String getLabel() {
        if (settings == null) return null;

        return (String) settings.get(STRINGS[8]);
    }

    public static ArrayList<PropertyMap> getItems() {
        // Returns null when nothing was loaded; otherwise the cast is unchecked, so a list of
        // another element type fails only when its elements are used.
        if (settings == null) return null;
        else return (ArrayList<PropertyMap>) settings.get(STRINGS[26]);
    }

    public static PropertyMap getSection() {
        if (settings == null) return null;
        return (PropertyMap) settings.get(STRINGS[16]);
    }

}
