package unnamed;

/**
 * Small checks on values, texts and collections.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** @return true when the text is null or holds only white space */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    /** @return true when the text is null or empty */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** @return true when the array is null or empty */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** @return true when the collection is null or empty */
    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The pattern (java.text.MessageFormat) filled with the arguments. */
    public static String format(String pattern, Object[] arguments) {
        return java.text.MessageFormat.format(pattern, arguments);
    }

    /** @return the value, moved into [min, max] when it lies outside */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** A byte count as text in B, KB, MB or GB. */
    public static String formatSize(long bytes) {
        String[] units = { "B", "KB", "MB", "GB" };
        double value = bytes;
        int unit = 0;
        while (Math.abs(value) >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(java.util.Locale.ROOT, "%.1f %s", value, units[unit]);
    }
}
