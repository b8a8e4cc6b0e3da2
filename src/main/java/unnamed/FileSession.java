package unnamed;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

/**
 * The files of a folder (or a single file) with their tags: loads them, tells the count on a label and the
 * progress on a panel.
 */
public class FileSession {

	private final JLabel statusLabel;
	private final PathMatcher matcher;
	private final ProgressPanel progress;
	private final PropertyMap entries = new PropertyMap();
	private final Results results = new Results();

	/**
	 * @param root    the folder (or file) the session is for
	 * @param pattern a glob the file names must match (e.g. "*.mp3"); null for all files
	 */
	public FileSession(File root, JLabel statusLabel, String pattern, ProgressPanel progress) {
		this.statusLabel = statusLabel;
		this.matcher = pattern == null ? null : FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		this.progress = progress;
	}

	/** Reads the files of the folder (not of its sub folders), or the file, in name order. */
	public void load(File root) {
		entries.clear();
		results.entries.clear();
		File[] files = root.isDirectory() ? root.listFiles(File::isFile) : new File[] { root };
		if (files == null) {
			files = new File[0];
		}
		Arrays.sort(files);
		if (progress != null) {
			progress.setVisible(true);
		}
		int done = 0;
		for (File file : files) {
			if (matcher == null || matcher.matches(file.toPath().getFileName())) {
				ResultEntry entry = new ResultEntry(file, MediaFileUtil.readTags(file));
				entries.put(file.getName().toUpperCase(), entry);
				results.entries.put(file.getPath(), entry);
			}
			if (progress != null) {
				progress.setProgressRatio(++done, files.length);
			}
		}
		if (progress != null) {
			progress.setVisible(false);
		}
		if (statusLabel != null) {
			statusLabel.setText(entries.size() + " files: " + root.getPath());
		}
	}

	/** @return the files loaded, by their upper case name */
	public PropertyMap getEntries() {
		return entries;
	}

	/** @return the files loaded, by their path */
	public Results getResults() {
		return results;
	}

	/** The files of a session by path. */
	public static class Results {

		private final Map<String, ResultEntry> entries = new LinkedHashMap<>();

		public Set<Map.Entry<String, ResultEntry>> getEntries() {
			return entries.entrySet();
		}
	}
}
