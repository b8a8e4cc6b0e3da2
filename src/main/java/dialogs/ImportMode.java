package dialogs;

/** What the import wizard is opened for. */
public enum ImportMode {
	/** placing models that are imported */
	IMPORT
}
