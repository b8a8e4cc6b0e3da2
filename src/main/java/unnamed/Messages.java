package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A user visible text: either a key translated through the "messages" bundle,
 * or a text given as it is.
 */
public class Messages {

	private static final String BUNDLE = "messages";

	/** No text. */
	public static final Messages DEFAULT = new Messages(null, null);

	private final String key;
	private final String text;

	public Messages(String key) {
		this(key, null);
	}

	public Messages(String key, String text) {
		this.key = key;
		this.text = text;
	}

	/** The translation of the key with the arguments put in its {0}, {1}... places. */
	public Messages(String key, Object first, Object second, Object... more) {
		this(key, get(key, join(first, second, more)));
	}

	private static Object[] join(Object first, Object second, Object[] more) {
		Object[] all = new Object[more.length + 2];
		all[0] = first;
		all[1] = second;
		System.arraycopy(more, 0, all, 2, more.length);
		return all;
	}

	/** The translation of the key with the argument put in its {0} place. */
	public Messages(String key, Object argument) {
		this(key, get(key, argument));
	}

	/**
	 * @return the given text, else the translation of the key, else the key; "" for none
	 */
	@Override
	public String toString() {
		if (text != null)
			return text;
		if (key == null)
			return "";
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the translation of the key with the arguments put in its {0}, {1}... places
	 */
	public static String get(String key, Object... args) {
		String pattern = new Messages(key).toString();
		return args.length == 0 ? pattern : java.text.MessageFormat.format(pattern, args);
	}

	/** Same as {@link #get(String, Object...)}. */
	public static String format(String key, Object... args) {
		return get(key, args);
	}

	/** @return the text shown (see {@link #toString()}) */
	public String getText() {
		return toString();
	}

	/** @return whether the text shows nothing: it is empty */
	public boolean isHidden() {
		return toString().isEmpty();
	}

	/** @return the tooltip of the text: the translation of its key with ".tooltip" added; no text for none */
	public Messages getTooltip() {
		if (key == null)
			return DEFAULT;
		try {
			return new Messages(null, ResourceBundle.getBundle(BUNDLE).getString(key + ".tooltip"));
		} catch (MissingResourceException e) {
			return DEFAULT;
		}
	}

	/** @return the translation of the key, else the key */
	public static String getMessage(String key) {
		return get(key);
	}

	/** The texts that all parts of the program share. */
	public static final Messages common = new Messages("common");

	/** The text "options". */
	public static final Messages options = new Messages("options");

	/** No text, for editors that take their title from elsewhere. */
	public static final Messages instance = DEFAULT;

	/** The title of an error message. */
	public static final Messages ERROR_TITLE = new Messages("Error");

	/** The title of a position. */
	public static final Messages positionText = new Messages("position");
}
