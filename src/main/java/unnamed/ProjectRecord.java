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

	/** the version of the installation, when the record was last taken for it */
	String version;
	/** the folder the profile keeps its data in for the installation; null while none was chosen */
	private Path path;
	private boolean defaultLocation = true;
	private String customPath = "";
	private Path defaultFolder;

	/** @return the version of the installation; null when it is not known */
	public String getVersion() {
		return version;
	}

	/** @return the folder the profile keeps its data in: the chosen one, else the profile's folder */
	public Path getPath() {
		return path != null ? path : directory;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	/** @return whether the data are kept in the installation's default folder rather than a custom one */
	public boolean isDefaultLocation() {
		return defaultLocation;
	}

	public void setDefaultLocation(boolean defaultLocation) {
		this.defaultLocation = defaultLocation;
	}

	/** @return the custom folder chosen for the data, "" for none */
	public String getCustomPath() {
		return customPath;
	}

	public void setCustomPath(String customPath) {
		this.customPath = customPath;
	}

	/** @return the installation's default folder for the data; null while it is not known */
	public Path getDefaultFolder() {
		return defaultFolder;
	}

	public void setDefaultFolder(Path defaultFolder) {
		this.defaultFolder = defaultFolder;
	}
}
