package unnamed;

import java.io.File;

/** A kind of file that models can be imported from, and which import options apply to it. */
public interface ImportedFile {

	/** @return whether the file's own coordinates can be kept (the option of the import dialog) */
	boolean supportsOption();

	/** @return whether the items of the file are given the type chosen in the import dialog */
	boolean usesDefaultType(File file);

	/** @return whether the file's lengths come in a unit that the user chooses */
	boolean supportsUnits();

	/** @return whether the items of the file can be renamed on import */
	boolean supportsRename();
}
