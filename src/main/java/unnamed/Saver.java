package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves settings to a config file: semicolon-separated rows under a header row of the settings' keys.
 */
public class Saver {

	static final String SEPARATOR = ";";

	/**
	 * An empty file gets the keys of the entries as its header row; a file that has its header gets the
	 * values of the entries appended as a row.
	 */
	public static void save(Map<String, String> entries, File file) {
		boolean header = file.length() == 0;
		try (PrintWriter writer = new PrintWriter(new FileWriter(file, StandardCharsets.UTF_8, true))) {
			writer.println(String.join(SEPARATOR, header ? entries.keySet() : entries.values()));
		} catch (IOException e) {
			Log.logger.error("Cannot write " + file.getPath() + ": " + e.getMessage());
		}
	}

	/** Appends a row for each file whose settings {@link SettingsLoader} has loaded. */
	public static void save(File file) {
		HashMap<File, HashMap<String, String>> loaded = SettingsLoader.getEntries();
		if (loaded != null) {
			for (HashMap<String, String> entries : loaded.values()) {
				save(entries, file);
			}
		}
	}
}
