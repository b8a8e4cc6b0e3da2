package unnamed;

import java.util.Locale;

/**
 * Tells the lookup keys of angular values (angles, directions) from the others; keeps the limits of the checks of
 * the elements as they are shown, read from the workspace's settings until they are flushed.
 */
final class Flusher {

	private static final String[] ANGULAR_WORDS = { "angle", "azimuth", "incline", "heading", "bearing", "strike", "dip" };

	private static final Flusher INSTANCE = new Flusher();

	/** The limits of the checks as they are shown, by name, as read from the workspace's settings. */
	private static final java.util.Map<String, String> thresholds = new java.util.concurrent.ConcurrentHashMap<>();

	private Flusher() {
	}

	static Flusher getInstance() {
		return INSTANCE;
	}

	/** Forgets the limits read so far: they are read anew from the settings when next asked for. */
	static void flush() {
		thresholds.clear();
	}

	/** @return the limit of the checks of the name, as the setting "check.NAME" gives it; "" for none */
	private static String threshold(String name) {
		return thresholds.computeIfAbsent(name,
				n -> Workspace3.getInstance().getSettings().getString("check." + n, ""));
	}

	static String getFirstThreshold() {
		return threshold("first");
	}

	static String getSecondThreshold() {
		return threshold("second");
	}

	static String getThirdThreshold() {
		return threshold("third");
	}

	/** @return the limit that most checks share */
	static String getCommonThreshold() {
		return threshold("common");
	}

	/** @return the limit of the checks against a reference value */
	static String getReferenceThreshold() {
		return threshold("reference");
	}

	static String getUpperThreshold() {
		return threshold("upper");
	}

	static String getLowerThreshold() {
		return threshold("lower");
	}

	/** @return the locator as it is shown: its name, "" for none */
	static String describePrimaryLocator(String locator) {
		return locator == null ? "" : locator;
	}

	/** @return the second locator as it is shown, see {@link #describePrimaryLocator} */
	static String describeSecondaryLocator(String locator) {
		return describePrimaryLocator(locator);
	}

	/** @return the base locator as it is shown, see {@link #describePrimaryLocator} */
	static String describeBaseLocator(String locator) {
		return describePrimaryLocator(locator);
	}

	/** @return whether the key names an angle, i.e. holds one of the words of angles */
	static boolean isAngular(String key) {
		if (key == null)
			return false;
		String lower = key.toLowerCase(Locale.ROOT);
		for (String word : ANGULAR_WORDS) {
			if (lower.contains(word))
				return true;
		}
		return false;
	}

	/** @return whether the check under the key applies to the element: it has a value for it */
	static boolean isApplicable(String key, Element3 item) {
		return item != null && item.lookupValue(key) != null;
	}

	/** @return the element as it is shown in a check's row: its label */
	static String describeItem(Element3 item) {
		return item == null ? "" : item.getLabelText();
	}

	/** @return the element the element is checked against: its partner (see {@link Session#findPartner}) */
	static Element3 getRelated(Element3 item) {
		return item == null ? null : Session.findPartner(item);
	}
}
