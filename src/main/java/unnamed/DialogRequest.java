package unnamed;

/** What a file dialog of a {@link FileDialogService} asks the user for. */
public enum DialogRequest {
	/** one file to open */
	OPEN_ONE,
	/** one or more files to open */
	OPEN_MULTIPLE,
	/** one file to save to */
	SAVE_ONE
}
