package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Writes the records file of a point cache: a line for each record, by the handler of the records' kind. */
public final class Exporter {

	/** the kind of data of the records (see {@link TypeRegistry}) */
	public static final int RECORD_KIND = 3431;

	private Exporter() {
	}

	/**
	 * @param renumber number the records 1, 2, 3...; else a record whose id is a number keeps it (the others get
	 *                 their place in the list)
	 * @param log      gets what was written
	 * @return the highest number given; -1 when the file could not be written
	 */
	public static int export(List<Record> records, File file, boolean renumber, StringBuilder log) {
		ExportHandler handler = TypeRegistry.create(RECORD_KIND, ExportHandler.class);
		if (handler == null)
			handler = new ExportHandler();
		List<String> lines = new ArrayList<>();
		int max = 0;
		for (int i = 0; i < records.size(); i++) {
			Record record = records.get(i);
			int id = i + 1;
			if (!renumber) {
				try {
					id = Integer.parseInt(record.getId());
				} catch (NumberFormatException e) {
					// not a number: its place in the list
				}
			}
			max = Math.max(max, id);
			lines.add(handler.format(record, id));
		}
		try {
			Files.write(file.toPath(), lines);
		} catch (IOException e) {
			log.append("records not written to ").append(file).append(": ").append(e.getMessage());
			return -1;
		}
		log.append(records.size()).append(" records written to ").append(file);
		return max;
	}

	/**
	 * Writes the orientation record of a page image cut into tiles (see {@link Record}): the position (s) and the rows
	 * of the rotation (t, u, v) of the matrix, and what else is known of the image as comment lines.
	 *
	 * @param file the record file
	 * @return true if the file was written
	 */
	public static boolean export(int pageIndex, ImageQuality quality, java.nio.file.Path file, String baseName,
			geom.Matrix2 matrix, java.awt.Dimension originalSize, java.awt.Dimension size, int rows, int border,
			double angle, int offset, boolean tiled, String transformExpression, String label, int rotation, int scale,
			int alpha, String description, String title, int flags, String sourceName, java.util.Date date,
			Object previous, FileType2 metadata, String fileStem, app.fs.ColorMode colorMode, Object extra) {
		geom.Vector3 position = new geom.Vector3();
		matrix.get(position);
		List<String> lines = new ArrayList<>();
		lines.add("# " + baseName + " page " + pageIndex + " (" + quality + ", " + metadata + ", " + colorMode + ")");
		lines.add("# source " + sourceName + " " + fileStem + (date != null ? " " + date : ""));
		lines.add("# size " + originalSize.width + "x" + originalSize.height + " tiled " + tiled + " as "
				+ size.width + "x" + size.height + ", rows " + rows + ", border " + border + ", angle " + angle
				+ ", offset " + offset);
		lines.add("# rotation " + rotation + " scale " + scale + " alpha " + alpha + " flags " + flags);
		lines.add("# label " + label + " title " + title + " description " + description + " " + transformExpression);
		lines.add("s " + position.x + " " + position.y + " " + position.z);
		String[] names = { "t", "u", "v" };
		for (int row = 0; row < 3; row++)
			lines.add(names[row] + " " + matrix.getElement(row, 0) + " " + matrix.getElement(row, 1) + " "
					+ matrix.getElement(row, 2));
		try {
			Files.write(file, lines);
			return true;
		} catch (IOException e) {
			Log.logger.error("record not written to " + file + ": " + e.getMessage());
			return false;
		}
	}
}
