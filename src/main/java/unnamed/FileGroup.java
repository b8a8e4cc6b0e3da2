package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** A group of kinds of model files: the kinds a dialog offers. */
public class FileGroup {

	/** All kinds of model files that can be imported. */
	public static final FileGroup GROUP = new FileGroup(FileType.values());

	private final FileType[] types;

	public FileGroup(FileType[] types) {
		this.types = types.clone();
	}

	/** @return the kind in the group (an {@link ImportedFile}) that the file kind (its extension) is; null when none is */
	public Object findType(FileEntry kind) {
		FileType type = FileType.of(kind);
		for (FileType t : types) {
			if (t == type)
				return t;
		}
		return null;
	}

	/**
	 * @param withAllFiles also a filter of all files
	 * @param combined     first a filter of all the kinds of the group together
	 * @return a filter for each kind of the group
	 */
	public List<ExtensionFilter> getFilters(boolean withAllFiles, boolean combined) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> patterns = new ArrayList<>();
		for (FileType type : types)
			type.collect(false, filters, patterns);
		if (combined)
			filters.add(0, new ExtensionFilter(String.join(", ", patterns), patterns));
		if (withAllFiles)
			filters.add(new ExtensionFilter("*.*", "*.*"));
		return filters;
	}
}
