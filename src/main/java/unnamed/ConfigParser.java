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

	/** @return the types of the columns, by name, as the configuration sets them ("NAME.type"); none for no names */
	public static PropertyMap getColumnTypes(String[] columnNames) {
		return columnSettings(columnNames, ".type");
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
