package unnamed;

import java.util.ArrayList;

/**
 * Reads the setting texts of a parsed configuration: a map is written as options ("key=value" or a bare key,
 * separated by ';', ',' or blanks, see {@link Parser}); a list of maps puts '|' between the maps.
 */
public class ConfigParser {

	private ConfigParser() {
	}

	/** @return the options of the text by key, an empty map for no text */
	public static PropertyMap parseMap(String text) {
		PropertyMap map = Parser.parse(text);
		return map == null ? new PropertyMap() : map;
	}

	/**
	 * @return the settings of the map with their texts read by their form: a text with '|' as a list of maps, one
	 *         with '=' as a map, one with ',' as an array of the trimmed parts; other values as they are
	 */
	public static PropertyMap parse(PropertyMap map) {
		PropertyMap settings = new PropertyMap();
		if (map == null)
			return settings;
		for (java.util.Map.Entry<String, Object> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof String) {
				String text = (String) value;
				if (text.contains("|"))
					value = parseList(text);
				else if (text.contains("="))
					value = parseMap(text);
				else if (text.contains(",")) {
					String[] parts = text.split(",");
					for (int i = 0; i < parts.length; i++)
						parts[i] = parts[i].trim();
					value = parts;
				}
			}
			settings.put(entry.getKey(), value);
		}
		return settings;
	}

	/** @return the maps of the text, in their order (none for no text) */
	public static ArrayList<PropertyMap> parseList(String text) {
		ArrayList<PropertyMap> list = new ArrayList<PropertyMap>();
		if (text == null)
			return list;
		for (String part : text.split("\\|")) {
			if (!part.trim().isEmpty())
				list.add(parseMap(part));
		}
		return list;
	}

	/** @return the values of the text ("key=value" options) by key, an empty map for no text */
	public static PropertyMap parseKeyValues(String text) {
		return parseMap(text);
	}

	/** @return the settings maps of the text ('|' between the maps), in their order */
	public static ArrayList<PropertyMap> parseSettings(String text) {
		return parseList(text);
	}

	/** @return the other names of the columns, by name, as the configuration sets them ("NAME.alias") */
	public static PropertyMap parseAliases(String[] columnNames) {
		return columnSettings(columnNames, ".alias");
	}

	/** @return the columns left out, by name, as the configuration sets them ("NAME.eliminate") */
	public static PropertyMap parseEliminations(String[] columnNames) {
		return columnSettings(columnNames, ".eliminate");
	}

	/** @return the types of the columns, by name, as the configuration sets them ("NAME.type"); none for no names */
	public static PropertyMap getColumnTypes(String[] columnNames) {
		return columnSettings(columnNames, ".type");
	}

	/** @return the styles of the columns, by name, as the configuration sets them ("NAME.style") */
	public static PropertyMap parseStyles(String[] columnNames) {
		return columnSettings(columnNames, ".style");
	}

	/** @return the default values of the columns, by name, as the configuration sets them ("NAME.default") */
	public static PropertyMap getColumnDefaults(String[] columnNames) {
		return columnSettings(columnNames, ".default");
	}

	private static PropertyMap columnSettings(String[] columnNames, String suffix) {
		PropertyMap settings = new PropertyMap();
		if (columnNames == null || SettingsRegistry.config == null)
			return settings;
		for (String name : columnNames) {
			Object value = SettingsRegistry.config.get(name + suffix);
			if (value != null)
				settings.put(name, value);
		}
		return settings;
	}
}
