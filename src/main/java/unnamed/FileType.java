package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The kinds of model files that can be imported and exported, known by their extension. */
public enum FileType implements ImportedFile {
	/** a project file, which brings its own units, types and rotation */
	MSZ(".msz", "MSZ project", false, false, false, true),
	/** a Wavefront OBJ model */
	OBJ(".obj", "Wavefront OBJ", true, true, true, true),
	/** an AVEVA RVM model */
	RVM(".rvm", "AVEVA RVM", true, true, true, false);

	private final String extension;
	private final String description;
	private final boolean option;
	private final boolean defaultType;
	private final boolean units;
	private final boolean rename;

	FileType(String extension, String description, boolean option, boolean defaultType, boolean units,
			boolean rename) {
		this.extension = extension;
		this.description = description;
		this.option = option;
		this.defaultType = defaultType;
		this.units = units;
		this.rename = rename;
	}

	/** @return whether the file is of this kind: a plain file with this kind's extension */
	public boolean accepts(File file) {
		return file != null && file.isFile() && file.getName().toLowerCase().endsWith(extension);
	}

	/**
	 * Adds the kind's filter to the filters and its pattern ("*.ext") to the patterns.
	 *
	 * @param withAllFiles also add a filter of all files
	 */
	public void collect(boolean withAllFiles, List<ExtensionFilter> filters, List<String> patterns) {
		String pattern = "*" + extension;
		patterns.add(pattern);
		filters.add(new ExtensionFilter(description + " (" + pattern + ")", pattern));
		if (withAllFiles)
			filters.add(new ExtensionFilter("*.*", "*.*"));
	}

	/** @return the kind of files of the file kind's extension; null when none has it */
	public static FileType of(FileEntry kind) {
		for (FileType type : values()) {
			if (kind != null && type.extension.equalsIgnoreCase(kind.getSuffix()))
				return type;
		}
		return null;
	}

	@Override
	public boolean supportsOption() {
		return option;
	}

	@Override
	public boolean usesDefaultType(File file) {
		return defaultType;
	}

	@Override
	public boolean supportsUnits() {
		return units;
	}

	@Override
	public boolean supportsRename() {
		return rename;
	}
}
