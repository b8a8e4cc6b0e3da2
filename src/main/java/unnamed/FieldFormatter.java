package unnamed;

import java.util.Locale;
import java.util.Map;

/** Formats the values of the fields of a property table. */
public final class FieldFormatter {

	private FieldFormatter() {
	}

	/** Puts the value as text under the key: a whole number as it is, another number with three decimals. */
	public static void putFormatted(Extension key, Number value, Map<Extension, String> fields) {
		if (value == null)
			return;
		boolean whole = value instanceof Integer || value instanceof Long || value instanceof Short;
		fields.put(key, whole ? value.toString() : String.format(Locale.ROOT, "%.3f", value.doubleValue()));
	}
}
