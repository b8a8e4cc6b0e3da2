package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

/** Folders of the program and the work done on them. */
public final class FileUtil {

	private FileUtil() {
	}

	/** @return the path of the parts; the empty path when the text is no path */
	public static Path toPath(String first, String[] more) {
		try {
			return Paths.get(first == null ? "" : first, more);
		} catch (java.nio.file.InvalidPathException e) {
			return Paths.get("");
		}
	}

	/** @return the folder of the program's data (see {@link AppPaths#defaultPath}) */
	public static Path appDirectory() {
		return AppPaths.defaultPath;
	}

	/** @return whether the folder holds nothing (true too when it is missing) */
	public static boolean isEmptyFolder(Path folder) throws IOException {
		if (!Files.isDirectory(folder))
			return true;
		try (Stream<Path> entries = Files.list(folder)) {
			return !entries.findAny().isPresent();
		}
	}

	/**
	 * Deletes what the folder holds, keeping the folder (made when missing).
	 *
	 * @param showMessage tell the user in a message when it is done
	 * @return whether all of it was deleted
	 */
	public static boolean clearFolder(Path folder, boolean showMessage) {
		try {
			Files.createDirectories(folder);
			try (Stream<Path> entries = Files.list(folder)) {
				for (Path entry : (Iterable<Path>) entries::iterator)
					deleteTree(entry);
			}
		} catch (IOException e) {
			Log.logger.error("cannot clear " + folder + ": " + e.getMessage());
			return false;
		}
		if (showMessage)
			JOptionPane.showMessageDialog(null, "Cleared " + folder, "", JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	/**
	 * Deletes the folder with all it holds.
	 *
	 * @param showMessage tell the user in a message when it is done
	 * @return whether it was deleted
	 */
	public static boolean deleteFolder(Path folder, boolean showMessage) {
		try {
			deleteTree(folder);
		} catch (IOException e) {
			Log.logger.error("cannot delete " + folder + ": " + e.getMessage());
			return false;
		}
		if (showMessage)
			JOptionPane.showMessageDialog(null, "Deleted " + folder, "", JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	private static void deleteTree(Path path) throws IOException {
		if (!Files.exists(path))
			return;
		try (Stream<Path> walk = Files.walk(path)) {
			for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(p);
		}
	}
}
