package unnamed;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.zip.ZipFile;

/** Reads what a survey file tells of itself. */
public final class FileReader2 {

	private FileReader2() {
	}

	/**
	 * @return whether the file is marked as a project: a zip archive that holds the project's properties (see
	 *         {@link ProjectFiles#load})
	 * @throws IOException when the file can't be read as a zip archive
	 */
	public static boolean isMarked(String path) throws IOException {
		try (ZipFile zip = new ZipFile(Paths.get(path).toFile())) {
			return zip.getEntry(ProjectFiles.PROPERTIES_ENTRY) != null;
		}
	}

	/**
	 * Checks the folder an export wrote and packs it: its files, with the metadata as the entry "metadata.txt",
	 * go into the zip archive beside it named after the folder with the kind's extension.
	 *
	 * @return whether the folder held files and the archive was written
	 */
	public static Boolean check(java.nio.file.Path folder, String metadata, FileEntry kind) {
		java.nio.file.Path archive = java.nio.file.Paths.get(folder.toString() + kind.getExtension());
		java.util.List<java.nio.file.Path> files;
		try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(folder)) {
			files = walk.filter(java.nio.file.Files::isRegularFile).sorted().collect(java.util.stream.Collectors.toList());
		} catch (IOException e) {
			Log.logger.error("cannot read " + folder + ": " + Log.describe(e));
			return Boolean.FALSE;
		}
		if (files.isEmpty())
			return Boolean.FALSE;
		try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(java.nio.file.Files.newOutputStream(archive))) {
			zip.putNextEntry(new java.util.zip.ZipEntry("metadata.txt"));
			zip.write((metadata == null ? "" : metadata).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			zip.closeEntry();
			for (java.nio.file.Path file : files) {
				zip.putNextEntry(new java.util.zip.ZipEntry(folder.relativize(file).toString().replace('\\', '/')));
				java.nio.file.Files.copy(file, zip);
				zip.closeEntry();
			}
		} catch (IOException e) {
			Log.logger.error("cannot write " + archive + ": " + Log.describe(e));
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
}
