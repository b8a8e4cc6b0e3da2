package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

/**
 * An archive (jar) of files: each file is stored under its path relative to the base folder, and the manifest
 * carries the attributes set.
 */
public class ArchiveWriter {

	private final File file;
	private final Manifest manifest = new Manifest();
	private final List<Path> files = new ArrayList<>();
	private Path baseDir;

	private ArchiveWriter(File file) {
		this.file = file;
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
	}

	/** @return a new archive named after the file */
	public static ArchiveWriter open(File file) {
		return new ArchiveWriter(file);
	}

	/** @return the archive that is at the path already, or null when there is none */
	public static ArchiveWriter read(Path archive) {
		return Files.isRegularFile(archive) ? new ArchiveWriter(archive.toFile()) : null;
	}

	/** Sets the folder the paths of the stored files are taken relative to. */
	public void setBaseDir(Path baseDir) {
		this.baseDir = baseDir;
	}

	/** Sets an attribute of the archive's manifest. */
	public void setAttribute(String name, String value) {
		manifest.getMainAttributes().putValue(name, value);
	}

	/** Adds a file to the archive. */
	public void addFile(Path path) throws IOException {
		if (!Files.isRegularFile(path))
			throw new FileNotFoundException(path.toString());
		files.add(path);
	}

	/** @return the name of the archive's file */
	public String getName() {
		return file.getName();
	}

	/** @return the size of the archive's file in bytes, 0 while it is not written */
	public long getSize() {
		return file.length();
	}

	/**
	 * Writes the archive with its files to the target.
	 *
	 * @return whether it was written
	 */
	public boolean writeTo(Path target) throws IOException {
		if (target.getParent() != null)
			Files.createDirectories(target.getParent());
		try (OutputStream stream = Files.newOutputStream(target);
				JarOutputStream out = new JarOutputStream(stream, manifest)) {
			for (Path path : files) {
				Path name = baseDir != null && path.toAbsolutePath().startsWith(baseDir.toAbsolutePath())
						? baseDir.toAbsolutePath().relativize(path.toAbsolutePath())
						: path.getFileName();
				out.putNextEntry(new JarEntry(name.toString().replace(File.separatorChar, '/')));
				Files.copy(path, out);
				out.closeEntry();
			}
		}
		return Files.isRegularFile(target);
	}
}
