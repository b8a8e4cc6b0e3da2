package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * An input of the report exporter: a scan (source) inside a file, the name it gets in the output
 * folder, and its state code (see {@link ItemStatus}).
 */
public class ReportSource {

	private final File file;
	private final FileType2 format;
	private final String source;
	private final String name;
	private String outputName;
	private int state = ItemStatus.READY.getCode();
	private String comment = "";
	private ProgressPanel progressListener;

	public ReportSource(File file, FileType2 format, String source, String name) {
		this.file = file;
		this.format = format;
		this.source = source;
		this.name = name;
		this.outputName = name;
	}

	/**
	 * A file of a media session shown in the table: its name, number, state code and comment.
	 */
	public ReportSource(ItemTable2 table, File file, FileType2 format, String name, int id, int state, String comment) {
		this(file, format, null, name);
		this.id = id;
		this.state = state;
		this.comment = comment;
	}

	private int id;

	public int getId() {
		return id;
	}

	public FileType2 getFileType() {
		return format;
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}

	public String getFileName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	public FileType2 getFormat() {
		return format;
	}

	/** The scan inside the file. */
	public String getSource() {
		return source;
	}

	/** The scan position: items of the same scan stand at the same position. */
	public String getPosition() {
		return source == null ? "" : source;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return FilenameUtils.getExtension(file.getName());
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	/** Tells of the step the item's export is at. */
	public void setMessage(String message) {
		this.comment = message;
	}

	/** @return the kind of the item's file, by its extension */
	public FileEntry getImageType() {
		return FileEntry.fromFile(file);
	}

	/** @return the folder of the item's file */
	public java.nio.file.Path getSourcePath() {
		return file.getAbsoluteFile().toPath().getParent();
	}

	/** @return what identifies the item in the output: its output name */
	public String getIdentifier() {
		return outputName;
	}

	/** @return the item's state as the user reads it: the state's name, or the percentage done */
	public String getStatus() {
		ItemStatus status = ItemStatus.fromCode(state);
		return status == null ? state + "%" : status.toString();
	}

	/** @return how far the item's export is, in percent; -1 while no export of the item has started */
	public synchronized int getProgressState() {
		return progressListener == null ? -1 : Math.round(progressListener.getProgress());
	}

	/**
	 * Builds the item's output name from the chosen parts, joined by '_': the file's base name, the item's name,
	 * the number, the item's name without its digits and its position in the file. With none of the first four,
	 * the number is taken.
	 *
	 * @param padNumber whether the number is written with three digits at least
	 */
	public void applyOptions(int number, boolean withFileName, boolean withName, boolean withNumber,
			boolean stripDigits, boolean padNumber, boolean withPosition) {
		if (!withFileName && !withName && !stripDigits)
			withNumber = true;
		StringBuilder out = new StringBuilder();
		if (withFileName)
			appendPart(out, FilenameUtils.getBaseName(file.getName()));
		if (withName)
			appendPart(out, name);
		if (withNumber)
			appendPart(out, padNumber ? String.format("%03d", number) : Integer.toString(number));
		if (stripDigits)
			appendPart(out, name.replaceAll("[0-9]", ""));
		if (withPosition && !getPosition().isEmpty())
			appendPart(out, getPosition());
		this.id = number;
		this.outputName = out.toString();
	}

	private static void appendPart(StringBuilder out, String part) {
		if (out.length() > 0)
			out.append('_');
		out.append(part);
	}

	/**
	 * The items of a file for the table: one for a file of a known kind (see {@link FileType2#of}), none for
	 * others. Each takes the next number of the counter and gets its output name from the chosen parts (see
	 * {@link #applyOptions}).
	 */
	public static java.util.List<ReportSource> fromFile(File file, Counter counter, ComponentMemory options,
			ItemTable2 table, boolean withFileName, boolean withName, boolean withNumber, boolean stripDigits,
			boolean padNumber, boolean withPosition) {
		java.util.List<ReportSource> items = new java.util.ArrayList<>();
		FileType2 type = FileType2.of(file);
		if (!file.isFile() || type == FileType2.UNDEFINED)
			return items;
		ReportSource item = new ReportSource(table, file, type, FilenameUtils.getBaseName(file.getName()),
				counter.get(), ItemStatus.READY.getCode(), "");
		item.applyOptions(counter.get(), withFileName, withName, withNumber, stripDigits, padNumber, withPosition);
		counter.increment();
		items.add(item);
		return items;
	}

	/**
	 * Marks the items whose output name another item has too as DUPLICATENAME (and those so marked that no longer
	 * share it as READY).
	 *
	 * @param into the list the invalid items are added to; null for a new one
	 * @return the items that can't be exported: those with a shared output name or whose file is gone
	 */
	public static java.util.List<ReportSource> findInvalid(java.util.List<ReportSource> items,
			java.util.List<ReportSource> into) {
		java.util.List<ReportSource> invalid = into != null ? into : new java.util.ArrayList<>();
		java.util.Map<String, Integer> names = new java.util.HashMap<>();
		for (ReportSource item : items)
			names.merge(item.getOutputName(), 1, Integer::sum);
		for (ReportSource item : items) {
			boolean shared = names.get(item.getOutputName()) > 1;
			if (shared)
				item.setState(ItemStatus.DUPLICATENAME.getCode());
			else if (item.getState() == ItemStatus.DUPLICATENAME.getCode())
				item.setState(ItemStatus.READY.getCode());
			if (shared || !item.getFile().exists())
				invalid.add(item);
		}
		return invalid;
	}

	/**
	 * Marks the items whose position (scan) another item has too as DUPLICATEPOSITION, all of them but the first
	 * (and those so marked that no longer share it as READY). Items without a position are left alone.
	 *
	 * @param into the list the marked items are added to; null for a new one
	 * @return the marked items
	 */
	public static java.util.List<ReportSource> findDuplicates(java.util.List<ReportSource> items,
			java.util.List<ReportSource> into) {
		java.util.List<ReportSource> duplicates = into != null ? into : new java.util.ArrayList<>();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (ReportSource item : items) {
			String position = item.getPosition();
			if (!position.isEmpty() && !seen.add(position)) {
				item.setState(ItemStatus.DUPLICATEPOSITION.getCode());
				duplicates.add(item);
			} else if (item.getState() == ItemStatus.DUPLICATEPOSITION.getCode()) {
				item.setState(ItemStatus.READY.getCode());
			}
		}
		return duplicates;
	}

	/** Makes the output folder ready: creates it with its missing parents. */
	public static void prepareOutput(java.nio.file.Path folder) throws java.io.IOException {
		java.nio.file.Files.createDirectories(folder);
	}

	/** The progress panel that shows this item's export; made when first asked for. */
	public synchronized ProgressPanel getProgressListener() {
		if (progressListener == null) {
			progressListener = new ProgressPanel(false);
		}
		return progressListener;
	}
}
