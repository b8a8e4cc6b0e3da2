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

    /** Same as {@link #isEmpty(String)}. */
    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /** @return true when the array is null or empty */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** @return true when the collection is null or empty */
    public static boolean isEmpty(java.util.Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The extensions of archive files. */
    private static final java.util.Set<String> ARCHIVES = new java.util.HashSet<>(java.util.Arrays.asList("zip", "jar", "7z", "rar", "tar", "gz", "tgz"));

    /** @return whether files with the extension (with or without its dot) are archives */
    public static boolean isArchive(String extension) {
        if (extension == null)
            return false;
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        return ARCHIVES.contains(ext.toLowerCase(java.util.Locale.ROOT));
    }

    /** @return whether the kind of file is special to exports: an archive (see {@link #isArchive(String)}) */
    public static boolean isSpecial(FileEntry kind) {
        return kind != null && isArchive(kind.getExtension());
    }

    /** @return true when the collection holds something */
    public static boolean isNotEmpty(java.util.Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** The pattern (java.text.MessageFormat) filled with the arguments. */
    public static String format(String pattern, Object[] arguments) {
        return java.text.MessageFormat.format(pattern, arguments);
    }

    /** @return the constant of the enum named by the text, or the fallback when the text names none */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String text, E fallback) {
        if (text == null)
            return fallback;
        try {
            return Enum.valueOf(type, text.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    /** A number as text with up to four decimals. */
    public static String format(Object number) {
        return number instanceof Number
            ? String.format(java.util.Locale.ROOT, "%.4f", ((Number) number).doubleValue()) : String.valueOf(number);
    }

    /** An angle, given in the unit, as text: with up to two decimals, followed by the unit's symbol. */
    public static String formatAngle(double value, AngleUnit unit) {
        return String.format(java.util.Locale.ROOT, "%.2f", value) + unit.getSymbol();
    }

    /** A point as text: its coordinates with up to four decimals, after the label. */
    public static String formatPoint(double x, double y, double z, String label) {
        return label + "(" + format(x) + ", " + format(y) + ", " + format(z) + ")";
    }

    /** Writes the line to the file, after its present text when {@code append}; failures are logged. */
    public static void appendLine(String file, String line, boolean append) {
        try (java.io.Writer w = new java.io.FileWriter(file, java.nio.charset.StandardCharsets.UTF_8, append)) {
            w.write(line);
            w.write(System.lineSeparator());
        } catch (java.io.IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** @return the value, moved into [min, max] when it lies outside */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** @return the value, moved into [min, max] when it lies outside */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** @return a modifiable list of the elements, in their order */
    public static <T> java.util.List<T> listOf(T[] elements) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(elements));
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

    /** @return true when the path is null or empty */
    public static boolean isEmpty(java.nio.file.Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** @return true when the file is null or has an empty path */
    public static boolean isEmpty(java.io.File file) {
        return file == null || file.getPath().isEmpty();
    }

    /**
     * @param skipNulls leave out the null results
     * @return the results of the function for the elements, in their order; an empty list for null
     */
    public static <T, R> java.util.List<R> map(java.util.Collection<? extends T> elements,
            java.util.function.Function<? super T, ? extends R> function, boolean skipNulls) {
        java.util.List<R> results = new java.util.ArrayList<>();
        if (elements != null) {
            for (T element : elements) {
                R result = function.apply(element);
                if (result != null || !skipNulls)
                    results.add(result);
            }
        }
        return results;
    }

    /** @return true when the file is null or does not exist */
    public static boolean isMissing(java.io.File file) {
        return file == null || !file.exists();
    }

    /** @return the text without leading and trailing white space; "" for null */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /** @return the text with its non-breaking spaces (as locales put between digit groups) as plain spaces, trimmed */
    public static String normalize(String text) {
        return text == null ? null : text.replace('\u00a0', ' ').replace('\u202f', ' ').trim();
    }

    /**
     * Appends the number with the given count of decimals, padded with zeros (a dot as decimal
     * separator); with {@code trimZeros} the trailing zeros and a dot left last are dropped.
     */
    public static void appendPadded(double value, int decimals, StringBuilder out, boolean trimZeros) {
        String text = java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).toPlainString();
        if (trimZeros && text.indexOf('.') >= 0) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        out.append(text);
    }

    /** @return a new modifiable list of the items, in their order */
    @SafeVarargs
    public static <T> java.util.List<T> toList(T... items) {
        return new java.util.ArrayList<T>(java.util.Arrays.asList(items));
    }

    /**
     * @return the value as a point: a point or vector (float or double precision), or a list of three numbers;
     *         null for anything else
     */
    public static geom.Point32 toPoint(Object value) {
        if (value instanceof org.jogamp.vecmath.Tuple3f)
            return new geom.Point32((org.jogamp.vecmath.Tuple3f) value);
        if (value instanceof org.jogamp.vecmath.Tuple3d)
            return new geom.Point32(new geom.Point3((org.jogamp.vecmath.Tuple3d) value));
        if (value instanceof java.util.List && ((java.util.List<?>) value).size() == 3) {
            java.util.List<?> list = (java.util.List<?>) value;
            if (list.get(0) instanceof Number && list.get(1) instanceof Number && list.get(2) instanceof Number)
                return new geom.Point32(((Number) list.get(0)).floatValue(), ((Number) list.get(1)).floatValue(),
                        ((Number) list.get(2)).floatValue());
        }
        return null;
    }

    /** @return the number with the count of decimals (a dot as separator), padded with blanks to the width */
    public static String format(double value, int decimals, int width) {
        return String.format(java.util.Locale.ROOT, "%" + (width > 0 ? width : "") + "." + decimals + "f", value);
    }

    /** @return the number the text gives, with a point or a comma as decimal separator */
    public static double parseNumber(String text) {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** @return the value rounded to the number of decimals */
    public static double round(double value, int decimals) {
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** @return the texts of the parts joined by the separator */
    public static String join(String separator, Object[] parts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                out.append(separator);
            }
            out.append(parts[i]);
        }
        return out.toString();
    }

    /** @return whether both values are null or equal */
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    /** @return the value, or the fallback when it is null */
    public static <T> T first(java.util.List<? extends T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public static <T> T orDefault(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /** @return the elements of the first array, then those of the second, in a new array of the first's type */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /** @return the start plus the values of the elements */
    public static <T> int sumOf(java.util.Collection<T> elements, java.util.function.ToIntFunction<? super T> value, int start) {
        int sum = start;
        for (T element : elements)
            sum += value.applyAsInt(element);
        return sum;
    }
}
