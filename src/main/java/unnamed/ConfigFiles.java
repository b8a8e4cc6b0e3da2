package unnamed;

import java.text.ParseException;

/** Reading values from configuration and data files. */
public final class ConfigFiles {
	private ConfigFiles() {
	}

	/**
	 * Reads a settings file of lines "name: value" (or "name = value") into the map; empty
	 * lines and lines starting with '#' are skipped.
	 *
	 * @return null when the file was read, else the line that could not be read
	 */
	public static String read(java.io.File file, PropertyMap properties) {
		try {
			for (String line : java.nio.file.Files.readAllLines(file.toPath(), java.nio.charset.StandardCharsets.UTF_8)) {
				String text = line.trim();
				if (text.isEmpty() || text.startsWith("#"))
					continue;
				int sep = text.indexOf(':');
				if (sep < 0)
					sep = text.indexOf('=');
				if (sep <= 0)
					return line;
				properties.put(text.substring(0, sep).trim(), text.substring(sep + 1).trim());
			}
			return null;
		} catch (java.io.IOException e) {
			Log.logger.error("cannot read " + file + ": " + Log.describe(e));
			return file.toString();
		}
	}

	/** @return the text as a whole number; the fallback when it is none */
	public static Integer parseInteger(String text, Integer fallback) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return fallback;
		}
	}

	/** @return the text as a decimal number; the fallback when it is none */
	public static double parseOrDefault(String text, double fallback) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return fallback;
		}
	}

	/** Parses a whole text as a decimal number ('.' separator, optional exponent). */
	public static Number parseNumber(String text) throws ParseException {
		String s = text.trim();
		if (!s.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?")) {
			throw new ParseException("not a number: " + text, 0);
		}
		return Double.valueOf(s);
	}

	/** Writes a setting of the element: a child element with the name, holding the value as text; nothing for a null value. */
	public static void writeAttribute(org.w3c.dom.Document document, org.w3c.dom.Element element, String name, Object value) {
		if (value == null)
			return;
		org.w3c.dom.Element child = document.createElement(name);
		child.setTextContent(String.valueOf(value));
		element.appendChild(child);
	}
}
