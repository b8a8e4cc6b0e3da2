package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** An item of an imported item list: its name and the kind of field it is matched as. */
public class ImportedItem {

	private final String name;
	private final FieldKind kind;

	public ImportedItem(String name, FieldKind kind) {
		this.name = name;
		this.kind = kind;
	}

	public String getName() {
		return name;
	}

	public FieldKind getKind() {
		return kind;
	}

	/**
	 * Reads an item list: a line per item, "NAME" or "NAME;KIND" (KIND a {@link FieldKind}, UNDEFINED when left
	 * out); blank lines are skipped.
	 *
	 * @return the items in their order, null for a line whose kind is unknown; none when the file can't be read
	 */
	public static List<ImportedItem> readAll(Path file) {
		List<ImportedItem> items = new ArrayList<ImportedItem>();
		List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error("cannot read " + file + ": " + e.getMessage());
			return items;
		}
		for (String line : lines) {
			if (line.trim().isEmpty())
				continue;
			String[] parts = line.split(";", 2);
			String name = parts[0].trim();
			FieldKind kind = FieldKind.UNDEFINED;
			if (parts.length > 1 && !parts[1].trim().isEmpty()) {
				try {
					kind = FieldKind.valueOf(parts[1].trim().toUpperCase());
				} catch (IllegalArgumentException e) {
					kind = null;
				}
			}
			items.add(name.isEmpty() || kind == null ? null : new ImportedItem(name, kind));
		}
		return items;
	}
}
