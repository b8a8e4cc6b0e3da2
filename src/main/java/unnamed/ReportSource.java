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

	/** The progress panel that shows this item's export; made when first asked for. */
	public synchronized ProgressPanel getProgressListener() {
		if (progressListener == null) {
			progressListener = new ProgressPanel(false);
		}
		return progressListener;
	}
}
