package unnamed;

/** The key of the settings the trees and tasks are switched by; none while nothing set it. */
public final class Config2 {

	private static String defaultKey;

	private Config2() {
	}

	/** @return the key, or null while none is set */
	public static String getDefaultKey() {
		return defaultKey;
	}

	/** Sets the key the trees and tasks are switched by. */
	public static void setDefaultKey(String key) {
		defaultKey = key;
	}

	/** Sets the key the trees and tasks are switched by (see {@link #setDefaultKey(String)}). */
	public static void touch(String key) {
		setDefaultKey(key);
	}

	/** Sets the key the trees and tasks are switched by from its text (see {@link #setDefaultKey(String)}). */
	public static void parse(String text) {
		setDefaultKey(text);
	}
}
