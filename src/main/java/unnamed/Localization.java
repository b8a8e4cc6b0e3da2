package unnamed;

import java.util.Locale;

/**
 * The texts of the program in the user's language.
 */
public final class Localization {

	private Localization() {
	}

	/** @return the text of the key, translated (see {@link Messages#get(String, Object...)}) */
	public static String getText(String key) {
		return Messages.get(key);
	}

	/** @return the language the texts are shown in */
	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
