package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Translated texts of the "messages2" bundle. */
public final class Messages2 {
	private static final String BUNDLE_NAME = "messages2";

	private Messages2() {
	}

	/** The text of the key; the key itself when the bundle has none. */
	public static String text(String key) {
		return getString(key);
	}

	/** The text of the key; the key itself when the bundle has none. */
	public static String translate(String key) {
		return getString(key);
	}

	/** The text of the key; the key itself when the bundle has none. */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
