package unnamed;

import java.nio.file.Path;
import java.util.Date;

/** A profile's record of an installation: the installation's folder, the profile's folder for it and when it was last used. */
public class ProjectRecord {

	private final String name;
	private Path rootPath;
	private final Path directory;
	private Date date = new Date();

	/**
	 * @param name      the name of the profile
	 * @param rootPath  the folder of the installation
	 * @param directory the folder of the profile's files
	 */
	public ProjectRecord(String name, Path rootPath, Path directory) {
		this.name = name;
		this.rootPath = rootPath;
		this.directory = directory;
	}

	public String getName() {
		return name;
	}

	/** @return the folder of the installation */
	public Path getRootPath() {
		return rootPath;
	}

	/** Sets the folder of the installation. */
	public void setRootPath(Path rootPath) {
		this.rootPath = rootPath;
	}

	/** Notes that the installation is used with the profile now. */
	public void touchDate() {
		date = new Date();
	}

	/** @return the folder of the profile's files (its logs among them) */
	public Path getDirectory() {
		return directory;
	}

	/** @return when the installation was last used with the profile */
	public Date getDate() {
		return date;
	}

	@Override
	public String toString() {
		return String.valueOf(rootPath);
	}
}
