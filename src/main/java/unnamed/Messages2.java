package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Translated texts of the "messages2" bundle. */
public final class Messages2 {
	private static final String BUNDLE_NAME = "messages2";

	/** The language the texts are given in; null for the default locale. */
	private static Locale locale;

	private Messages2() {
	}

	/** Gives the texts in the language of the default locale. */
	public static void initialize() {
		setLocale(Locale.getDefault());
	}

	/** Gives the texts in the language of the locale from now on. */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	/** @return the language the texts are given in: the one set, else the default locale's */
	public static Locale getLocale() {
		return locale != null ? locale : Locale.getDefault();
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
	public static String get(String key) {
		return getString(key);
	}

	/** The text of the key; the key itself when the bundle has none. */
	public static String getMessage(String key) {
		return getString(key);
	}

	/** The text of the key; the key itself when the bundle has none. */
	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME, locale != null ? locale : Locale.getDefault()).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
