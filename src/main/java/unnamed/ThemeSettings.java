/*
 * Holds application-wide theme values in static fields. The static initializer seeds them with
 * defaults, and load overwrites them from a PropertyMap. load keeps the map as store and copies
 * only the entries whose keys are present, or uses getDouble/getInt with the current value as
 * default. It splits a label list into labels, publishes it to LabelHolder, and finally parses the
 * map into settings. Before load runs, the getters that read settings return null, defaultSize or
 * true; getVersion reads store instead. All keys are entries of the static strings table.
 */
package unnamed;

import geom.Rgb;
import java.awt.Color;
import java.util.ArrayList;

/**
 * Static theme settings, loaded from a {@link PropertyMap}.
 */
public class ThemeSettings {

    public static final int defaultSize = 20;

    public static final float shadowRatio = 0.15f;

    private static double gamma;

    public static int mode;

    private static double margin;

    private static double padding;

    public static int thickness;

    public static double opacity;

    public static Color accent;

    public static PropertyMap settings;

    public static PropertyMap store;

    public static String[] labels;

    public static String title;

    public static PropertyMap overrides;

    public static double getGamma() {
        return gamma;
    }

    public static double getMargin() {
        return margin;
    }

    public static double getPadding() {
        return padding;
    }

    public static void load(PropertyMap map) {
        String root = getCachedRoot();
        store = map;

        if (store.contains(strings[7])) {
            // The stored object is cast to double, so a value that is not a Double makes load
            // throw ClassCastException.
            gamma = (double)store.get(strings[14]);
        }

        // Each call passes the current field as its default, so a missing key leaves the
        // initializer value in place: margin about 0.3, padding about 0.45, thickness 15, opacity
        // 0.5.
        margin = store.getDouble(strings[12], margin);
        padding = store.getDouble(strings[5], padding);
        thickness = store.getInt(strings[23], thickness);
        opacity = store.getDouble(strings[8], opacity);

        if (store.contains(strings[25])) {
            mode = (int)store.get(strings[16]);
        }

        if (store.contains(strings[2])) {
            // The Rgb (0, 0.588, 0) is passed as the fallback. The three components of the result
            // become the float red, green and blue of accent.
            Rgb color = store.getTyped(strings[26], Rgb.class, new Rgb(0.0F, 0.5882353F, 0.0F));
            accent = new Color(color.getX(), color.getY(), color.getZ());
        }

        if (store.contains(strings[24])) {
            title = (String)store.get(strings[3]);
        }

        if (store.contains(strings[18])) {
            String[] names = ((String)store.get(strings[0])).split("");
            labels = new String[names.length];
            // with a cached root the first entry is read before the bounds check
            boolean skipCheck = root != null;
            if (skipCheck) {
                Marker.post("");
            }
            for (int i = 0; skipCheck || i < labels.length; i++) {
                skipCheck = false;
                String keyNamespace = names[i].trim();
                // An entry that contains the separator keeps only its trimmed part before the
                // separator. When a root is cached, the whole trimmed entry replaces that part.
                if (keyNamespace.contains(strings[20])) {
                    String[] tokens = keyNamespace.split(strings[4]);
                    labels[i] = tokens[0].trim();

                    if (root != null) {
                        labels[i] = keyNamespace;
                    }
                }
                else {
                    labels[i] = keyNamespace;
                }
            }

            // Publishes this same array, not a copy, and makes its first element the default
            // label.
            LabelHolder.labels = labels;
            LabelHolder.defaultLabel = labels[0];
        }

        // Parsing runs last and on every load, whether or not any optional key was found, so
        // settings reflects the newest map.
        settings = ConfigParser.parse(map);
    }

    public static String[] getLabels() {
        if (settings == null) {
            return null;
        }

        return (String[])settings.get(strings[22]);
    }

    public static int getSize() {
        if (settings == null) {
            return defaultSize;
        }

        if (settings.contains(strings[6])) {
            // The value is parsed as a decimal String; a non-numeric value throws
            // NumberFormatException instead of falling back to defaultSize.
            return Integer.parseInt((String)settings.get(strings[15]));
        }
        else {
            return defaultSize;
        }
    }

    public static boolean isCustom() {
        if (settings == null) {
            return true;
        }

        if (settings.contains(strings[11])) {
            // The theme counts as custom when the stored value differs from the reference string,
            // ignoring case. A missing entry, or no settings at all, also counts as custom.
            return !((String)settings.get(strings[13]))
                .equalsIgnoreCase(strings[10]);
        }
        else {
            return true;
        }
    }

    public static String getTheme() {
        if (settings == null) {
            return null;
        }

        return (String)settings.get(strings[21]);
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<PropertyMap> getItems() {
        if (settings == null) {
            return null;
        }

        return (ArrayList<PropertyMap>)settings.get(strings[1]);
    }

    public static PropertyMap getNested() {
        if (settings == null) {
            return null;
        }

        return (PropertyMap)settings.get(strings[19]);
    }

    public static String getVersion() {
        // Reads the raw map kept by load, or the empty map made by the static initializer if load
        // has not run.
        return (String)store.get(strings[17]);
    }

	/**
	 * Read at the start of load. The static initializer clears it before building the table, and
	 * only setCachedRoot changes it after that.
	 */
	private static String cachedRoot;
	private static final String[] strings;
	static {
		// 27 slots, one for each key index used above; index 9 also supplies the default title.
		String[] s = new String[27];
		int i = 0;
		String obfStr = "";
		int obfStrLen = obfStr.length();
		int obfSta = 0x0b;
		int startCharIndex = -1;

		setCachedRoot(null);
		s0:
		while (true) {
			int keyGen0 = 88;
			startCharIndex++;
			String decodedS = obfStr.substring(startCharIndex, startCharIndex + obfSta);
			int opCode = -1;
			// Chunks of the first source use key 88 and continue the outer loop. When that source
			// is used up, a second source takes over with a first chunk length of 29, and its
			// chunks use key 104 in this loop until it ends and the outer loop exits.
			while (true) {
				char[] chars = decodedS.toCharArray();
				int index0 = 0;

				// XOR-decode the chunk in place with the pass key and a 7-entry table
				do {
					int xorTable0 = keyGen0;

					// The mask for each position is the pass key XOR a constant chosen by index0
					// mod 7.
					switch (index0 % 7) {
						case 1:
							xorTable0 ^= 's';
							break;
						case 0:
							xorTable0 ^= 'x';
							break;
						case 2:
							xorTable0 ^= 24;
							break;
						case 4:
							xorTable0 ^= 'g';
							break;
						case 3:
							xorTable0 ^= 'H';
							break;
						case 5:
							xorTable0 ^= 10;
							break;
						default:
							xorTable0 ^= 'w';
					}

					chars[index0] = (char)(chars[index0] ^ xorTable0);
					index0++;
				} while (index0 < chars.length);

				String intern = new String(chars).intern();
				switch (opCode) {
					case 0:
						s[i++] = intern;

						startCharIndex += obfSta;
						if (startCharIndex < obfStrLen) {
							obfSta = obfStr.charAt(startCharIndex);
							break;
						}

						break s0;
					default:
						s[i++] = intern;

						startCharIndex += obfSta;
						if (startCharIndex < obfStrLen) {
							obfSta = obfStr.charAt(startCharIndex);
							continue s0;
						}

						obfStr = "";
						obfStrLen = obfStr.length();
						obfSta = 0x1d;
						startCharIndex = -1;
						break;
				}

				keyGen0 = 104;
				startCharIndex++;
				decodedS = obfStr.substring(startCharIndex, startCharIndex + obfSta);
				opCode = 0;
			}
		}

		strings = s;
		// These defaults hold until load replaces them; accent is green at half intensity, (0,
		// 0.5, 0).
		gamma = 3.0;
		mode = 3;
		margin = 0.30000001192092896D;
		padding = 0.45000001788139343D;
		thickness = 15;
		opacity = 0.5;
		accent = new Color(0f, 1f / 2f, 0f);
		settings = null;
		store = new PropertyMap();
		labels = null;
		title = strings[9];
		overrides = null;
	}

	/**
	 * The only setter for cachedRoot. load reads the value at its start, so it must be set before
	 * load to change how labels are handled.
	 */
	public static void setCachedRoot(String s) {
		cachedRoot = s;
	}

	public static String getCachedRoot() {
		return cachedRoot;
	}
}
