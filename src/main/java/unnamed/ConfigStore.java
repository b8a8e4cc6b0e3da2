/*
 * Holds static configuration: a twelve-entry string table built once in the static initializer, a
 * shared DbRef made from fixed mode bounds, and a few mutable flags. The string getters index that
 * table directly, and class initialization fills it before any getter can run. buildFlagSet maps
 * an ImportSource to a PropertyMap of thirteen boolean flags keyed 1 to 13. It starts with every
 * flag true, then applies a preset picked through the ordinal map that getOrdinalMap builds lazily
 * and caches. openDb parses a reference and returns null when both parsed numbers are zero.
 */
package unnamed;

public class ConfigStore {

    @Deprecated
    protected static boolean active;

    private static final String primaryKey;
    private static final String secondaryKey;
    private static final int firstMode = 1;
    private static final int modeLimit = 3;
    private static final DbRef store;
    private static final String headerText;
    public static final String footerText;
    public static boolean debugEnabled;
    private static final String prefixText;
    private static final String suffixText;
    private static final String titleText;
    public static String defaultLabel;
    /**
     * Lazily filled cache from ImportSource ordinal to switch label in buildFlagSet; volatile so
     * an array published by getOrdinalMap is fully visible to other threads that read it.
     */
    private static volatile int[] ordinalMap;

    /**
     * Filled only by the static initializer; every field below that reads it is assigned after it,
     * so stringTable must be set first.
     */
    private static final String[] stringTable;

    // Decodes the string table: two length-prefixed blobs, each chunk XOR-masked with its blob's key
    static {
        int idx = 0;
        // One slot per decoded chunk across both blobs; a thirteenth chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] buf = new String[12];
        String src = "";
        int len = src.length();
        // off is the length of the next chunk; only the first chunk of each blob uses this fixed
        // value, and later lengths come from the source text itself.
        int off = 25;
        int salt = -1;
        int key = 45;
        int state = -1;
        while (true) {
            // salt starts at -1, so this increment puts the first chunk at index 0; for later
            // chunks it steps past the length character read at the end of the previous pass.
            salt++;
            String s = src.substring(salt, salt + off);
            char[] cs = s.toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles with period 7 over the chunk position and is combined with the
                // blob key, e.g. pos 9 gives 9 % 7 = 2, mask 3, and with key 45 the char is XORed
                // with 45 ^ 3 = 46.
                switch (pos % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 127;
                    break;
                case 4:
                    mask = 74;
                    break;
                case 5:
                    mask = 55;
                    break;
                default:
                    mask = 44;
                    break;
                }
                cs[pos] = (char) (cs[pos] ^ (key ^ mask));
                pos++;
            } while (pos < cs.length);
            // Interned so equal decoded strings share one instance.
            buf[idx++] = new String(cs).intern();
            salt += off;
            // While input remains, the character at salt holds the next chunk's length; the loop's
            // salt++ then skips it.
            if (salt < len) {
                off = src.charAt(salt);
                continue;
            }
            // state is -1 during the first blob and 0 during the second, so the loop ends after
            // the second blob runs out.
            if (state == 0) {
                break;
            }
            // Switches to the second blob, which has its own first-chunk length and key; resetting
            // salt to -1 makes it start at index 0 again.
            src = "";
            len = src.length();
            off = 18;
            salt = -1;
            key = 119;
            state = 0;
        }
        stringTable = buf;
        secondaryKey = stringTable[1];
        primaryKey = stringTable[1];
        suffixText = stringTable[8];
        titleText = stringTable[0];
        headerText = stringTable[5];
        footerText = stringTable[3];
        prefixText = stringTable[11];
        active = true;
        // Shared DbRef built once from the mode bounds 1 and 3 and returned unchanged by getStore.
        store = new DbRef(firstMode, modeLimit);
        debugEnabled = false;
        defaultLabel = stringTable[2];
    }

    @Deprecated
    public static void setActive(boolean value) {
        active = value;
    }

    @Deprecated
    public static boolean getActive() {
        return active;
    }

    public static DbRef getStore() {
        return store;
    }

    /**
     * Delegates parsing to DbRef.parse and treats a result whose major and minor are both zero as
     * no result, returning null instead.
     */
    public static DbRef openDb(String reference) {
        DbRef result = DbRef.parse(reference);
        if (result.major == 0 && result.minor == 0) {
            return null;
        }
        return result;
    }

    /**
     * Protected so the class can be subclassed but not instantiated from outside its package.
     */
    protected ConfigStore() {
    }

    /**
     * These getters read stringTable slots directly rather than the cached fields, so changing the
     * table layout in the static block changes what they return.
     */
    public static String getTitle() {
        return stringTable[9];
    }

    public static String getHeader() {
        return stringTable[1];
    }

    public static String getFooter() {
        return stringTable[4];
    }

    public static String getPrefix() {
        return stringTable[10];
    }

    public static String getSuffix() {
        return stringTable[7];
    }

    public static String getToken() {
        return stringTable[6];
    }

    /**
     * Builds a fresh map on each call, so callers may modify it without affecting later calls.
     */
    public static PropertyMap buildFlagSet(ImportSource importSource) {
        PropertyMap flags = new PropertyMap();
        String basePath = AppPaths.base.toString();
        // Baseline: all thirteen flags true; the labels NULL (1) and default (any ordinal left at
        // 0 in the map) return this unchanged.
        flags.put(1, true);
        flags.put(2, true);
        flags.put(3, true);
        flags.put(4, true);
        flags.put(5, true);
        flags.put(6, true);
        flags.put(7, true);
        flags.put(8, true);
        flags.put(9, true);
        flags.put(10, true);
        flags.put(11, true);
        flags.put(12, true);
        flags.put(13, true);
        // Labels come from getOrdinalMap, e.g. Subscriptions maps to 2, which leaves only flags 3,
        // 5, 6, 7 and 11 true.
        switch (getOrdinalMap()[importSource.ordinal()]) {
        case 1: {
            break;
        }
        case 2: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, true);
            flags.put(4, false);
            flags.put(5, true);
            flags.put(6, true);
            flags.put(7, true);
            flags.put(8, false);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, true);
            flags.put(12, false);
            flags.put(13, false);
            // Each preset breaks only when basePath is non-null; otherwise control falls into the
            // next case in source order, whose puts overwrite all thirteen flags, so the last case
            // reached decides the result.
            if (basePath != null) break;
        }
        case 3: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, true);
            flags.put(4, false);
            flags.put(5, true);
            flags.put(6, true);
            flags.put(7, true);
            flags.put(8, false);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, true);
            flags.put(12, false);
            flags.put(13, true);
            if (basePath != null) break;
        }
        case 4: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, false);
            flags.put(4, true);
            flags.put(5, false);
            flags.put(6, true);
            flags.put(7, false);
            flags.put(8, true);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, false);
            flags.put(12, false);
            flags.put(13, false);
            if (basePath != null) break;
        }
        // Label 11 (ViewportObjects) sits between 4 and 5 in source order, so a fall-through from
        // 4 reaches it before 5.
        case 11: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, false);
            flags.put(4, true);
            flags.put(5, true);
            flags.put(6, false);
            flags.put(7, true);
            flags.put(8, true);
            flags.put(9, true);
            flags.put(10, false);
            flags.put(11, true);
            flags.put(12, false);
            flags.put(13, false);
            if (basePath != null) break;
        }
        case 5: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, true);
            flags.put(4, false);
            flags.put(5, false);
            flags.put(6, false);
            flags.put(7, false);
            flags.put(8, false);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, false);
            flags.put(12, false);
            flags.put(13, false);
            if (basePath != null) break;
        }
        case 6: {
            flags.put(1, false);
            flags.put(2, true);
            flags.put(3, true);
            flags.put(4, false);
            flags.put(5, true);
            flags.put(6, true);
            flags.put(7, true);
            flags.put(8, false);
            flags.put(9, true);
            flags.put(10, true);
            flags.put(11, true);
            flags.put(12, true);
            flags.put(13, true);
            if (basePath != null) break;
        }
        case 7: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, false);
            flags.put(4, false);
            flags.put(5, true);
            flags.put(6, false);
            flags.put(7, false);
            flags.put(8, false);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, false);
            flags.put(12, false);
            flags.put(13, false);
            if (basePath != null) break;
        }
        case 8: {
            flags.put(1, false);
            flags.put(2, false);
            flags.put(3, false);
            flags.put(4, false);
            flags.put(5, false);
            flags.put(6, false);
            flags.put(7, false);
            flags.put(8, false);
            flags.put(9, false);
            flags.put(10, false);
            flags.put(11, false);
            flags.put(12, false);
            flags.put(13, false);
            if (basePath != null) break;
        }
        case 9: {
            // PlanningImports (9) sets nothing here, so with a non-null basePath it keeps the
            // all-true baseline.
            if (basePath != null) break;
        }
        // Ends with an unconditional break, so fall-through from any earlier case stops here at
        // the latest.
        case 10: {
            flags.put(1, false);
            flags.put(2, true);
            flags.put(3, true);
            flags.put(4, true);
            flags.put(5, true);
            flags.put(6, true);
            flags.put(7, true);
            flags.put(8, false);
            flags.put(9, true);
            flags.put(10, true);
            flags.put(11, true);
            flags.put(12, true);
            flags.put(13, true);
            break;
        }
        default: {
            break;
        }
        }
        return flags;
    }

    /**
     * Builds the ordinal-to-label table once and caches it; two threads racing here each build an
     * array with the same contents, and the last write wins.
     */
    static int[] getOrdinalMap() {
        try {
            int[] cached = ordinalMap;
            if (cached != null) {
                return cached;
            }
        }
        catch (NoSuchFieldError noSuchFieldError) {
            throw passThrough(noSuchFieldError);
        }
        // Slots default to 0, which buildFlagSet's switch sends to the default case.
        int[] nArray = new int[ImportSource.values().length];
        try {
            // Each assignment has its own catch, so a constant that no longer exists leaves only
            // its slot at 0 instead of aborting the whole table.
            nArray[ImportSource.AutoloadFiles.ordinal()] = 5;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.ConnectedImports.ordinal()] = 7;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.DacElements.ordinal()] = 6;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.ImportedFiles.ordinal()] = 3;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.NULL.ordinal()] = 1;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.PlanningImports.ordinal()] = 9;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.Subscriptions.ordinal()] = 2;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.TagElements.ordinal()] = 10;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.ValidationProcess.ordinal()] = 8;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.ViewportObjects.ordinal()] = 11;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        try {
            nArray[ImportSource.trashBasket.ordinal()] = 4;
        }
        catch (NoSuchFieldError noSuchFieldError) {
            // empty catch block
        }
        ordinalMap = nArray;
        return nArray;
    }

    /**
     * Returns its argument unchanged, so the catch at the top of getOrdinalMap rethrows the
     * original error.
     */
    private static NoSuchFieldError passThrough(NoSuchFieldError error) {
        return error;
    }
}
