package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table read from a text file: a header line with the column names, then a row per line, the cells separated
 * by ';' (lines starting with '#' and empty lines are skipped). The first cell of a row is the path (name) of the
 * element the row is about, the others the values of the columns for it.
 */
public class PathSpec {

	private final Path key;
	private final List<String> columns;
	private final List<String[]> rows;
	private final int expectedCount;

	private PathSpec(Path key, List<String> columns, List<String[]> rows, int expectedCount) {
		this.key = key;
		this.columns = columns;
		this.rows = rows;
		this.expectedCount = expectedCount;
	}

	/**
	 * Reads the table of the file; a file that can't be read gives a table with no rows.
	 * Rows whose number of cells differs from the header's are not taken.
	 */
	public static PathSpec load(Path file) {
		List<String> columns = new ArrayList<>();
		List<String[]> rows = new ArrayList<>();
		int count = 0;
		if (file != null) {
			try {
				for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
					if (line.isBlank() || line.startsWith("#"))
						continue;
					String[] cells = line.split(";", -1);
					for (int i = 0; i < cells.length; i++)
						cells[i] = cells[i].trim();
					if (columns.isEmpty()) {
						columns.addAll(Arrays.asList(cells));
						continue;
					}
					count++;
					if (cells.length == columns.size())
						rows.add(cells);
				}
			} catch (IOException e) {
				Log.logger.warn("table " + file + " not read: " + e.getMessage());
			}
		}
		return new PathSpec(file, columns, rows, count);
	}

	/** @return the file the table was read from */
	public Path getKey() {
		return key;
	}

	/** @return the column names of the header */
	public List<String> getColumns() {
		return columns;
	}

	/** @return the rows taken */
	public List<String[]> getRows() {
		return rows;
	}

	/** @return the path of each row (its first cell; null when that is empty) */
	public List<String> getPaths() {
		List<String> paths = new ArrayList<>();
		for (String[] row : rows)
			paths.add(row[0].isEmpty() ? null : row[0]);
		return paths;
	}

	/** @return the number of rows the file holds, those not taken among them */
	public int getExpectedCount() {
		return expectedCount;
	}
}
