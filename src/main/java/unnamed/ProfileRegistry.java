package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * The user profiles of a registry folder and the installations each profile used: every profile has its own
 * folder in the registry folder.
 */
public class ProfileRegistry {

	/** the name of the registry a user has not named */
	public static final String DEFAULT_NAME = "default";

	private final Path directory;
	private final String name;
	private final List<ProjectRecord> records = new ArrayList<>();

	/**
	 * @param directory the folder the profiles are kept in
	 * @param name      the name of the registry; null for the default one
	 */
	public ProfileRegistry(Path directory, String name) {
		this.directory = directory;
		this.name = name == null ? DEFAULT_NAME : name;
	}

	/**
	 * @param directory the folder the profiles are kept in
	 * @param name      the name of the registry; null for the default one
	 */
	public ProfileRegistry(String directory, String name) {
		this(java.nio.file.Paths.get(directory), name);
	}

	private Settings settings;

	/** Binds the registry to the settings of the installation. */
	public void bindSettings(Settings settings) {
		this.settings = settings;
	}

	/** @return the record of the profile for the installation, made when there is none yet */
	public ProjectRecord createRecord(String profileName, Installation installation) {
		return getProfile(profileName, installation);
	}

	/**
	 * Writes the profile's records into the registry's file in the folder: a line per installation with its
	 * folder and when it was last used.
	 *
	 * @param append add the lines to the file instead of replacing it
	 */
	public synchronized void writeTo(Installation installation, boolean append, String profileName, Path folder) {
		StringBuilder lines = new StringBuilder();
		for (ProjectRecord record : records) {
			if (record.getName().equals(profileName)) {
				lines.append(record.getRootPath()).append('\t').append(record.getDate().getTime()).append('\n');
			}
		}
		Path file = folder.resolve(getFileName(installation));
		try {
			java.nio.file.Files.createDirectories(folder);
			if (append) {
				java.nio.file.Files.write(file, lines.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
						java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
			} else {
				java.nio.file.Files.write(file, lines.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
		} catch (java.io.IOException e) {
			Log.logger.error("profiles not written to " + file + ": " + e.getMessage());
		}
	}

	/** @return the installations the profiles used, the last used first */
	public synchronized List<ProjectRecord> getSortedProfiles() {
		List<ProjectRecord> sorted = new ArrayList<>(records);
		sorted.sort(Comparator.comparing(ProjectRecord::getDate).reversed());
		return sorted;
	}

	/**
	 * @return the record of the profile for the installation (none: the profile's record without an
	 *         installation); made when there is none yet
	 */
	public synchronized ProjectRecord getProfile(String profileName, Installation installation) {
		Path root = installation == null ? null : installation.getRootPath();
		for (ProjectRecord record : records) {
			if (record.getName().equals(profileName) && Objects.equals(record.getRootPath(), root)) {
				return record;
			}
		}
		ProjectRecord record = new ProjectRecord(profileName, root, directory.resolve(profileName));
		records.add(record);
		return record;
	}

	/** @return the name of the file the registry keeps its records in (one for all installations) */
	public String getFileName(Installation installation) {
		return name + ".profiles";
	}

	/** @return whether this is the default registry */
	public boolean isDefault() {
		return DEFAULT_NAME.equals(name);
	}

	public String getName() {
		return name;
	}

	/** @return what tells the registry apart: its folder */
	public String getId() {
		return directory.toAbsolutePath().toString();
	}

	/** the name of the profile chosen; null while none was chosen (the settings' profile then) */
	private String profileName;

	/** Chooses the profile of the name. */
	public void setName(String profileName) {
		this.profileName = profileName;
	}

	/** @return the name every profile of this registry must have: its own name; "" for the default registry */
	public String getFixedName() {
		return isDefault() ? "" : name;
	}

	/** @return the record of the chosen profile for the installation, made when there is none yet */
	public ProjectRecord getRecord(Settings settings, Installation installation) {
		ProjectRecord record = getProfile(profileName != null ? profileName : settings.getProfileName(), installation);
		if (installation != null)
			record.version = installation.getVersion();
		return record;
	}

	/** @return the record of the profile for the installation; null when there is none */
	public synchronized ProjectRecord findRecord(String profileName, Installation installation) {
		Path root = installation == null ? null : installation.getRootPath();
		for (ProjectRecord record : records) {
			if (record.getName().equals(profileName) && Objects.equals(record.getRootPath(), root))
				return record;
		}
		return null;
	}

	/** @return whether the folder holds a profile of the name (its folder) */
	public static boolean containsProfile(Path directory, String profileName, Installation installation) {
		return directory != null && java.nio.file.Files.isDirectory(directory.resolve(profileName));
	}
}
