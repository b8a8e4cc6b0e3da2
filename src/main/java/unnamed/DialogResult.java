package unnamed;

/** What the user chose in a file dialog of a {@link FileDialogService}. */
public class DialogResult {

	/** The result of a dialog the user cancelled. */
	public static final DialogResult CANCELLED = new DialogResult(java.util.Collections.emptyList(), null);

	private final java.util.List<java.io.File> files;
	private final javafx.stage.FileChooser.ExtensionFilter selectedFilter;

	/** @param files the files chosen, none when the dialog was cancelled */
	public DialogResult(java.util.List<java.io.File> files, javafx.stage.FileChooser.ExtensionFilter selectedFilter) {
		this.files = files == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(files);
		this.selectedFilter = selectedFilter;
	}

	/** @return whether the user chose a file */
	public boolean isApproved() {
		return !files.isEmpty();
	}

	/** @return the (first) file chosen, or null */
	public java.io.File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	/** @return the files chosen */
	public java.util.List<java.io.File> getFiles() {
		return files;
	}

	/** @return the kind of file the user had chosen in the dialog, or null */
	public javafx.stage.FileChooser.ExtensionFilter getSelectedFilter() {
		return selectedFilter;
	}
}
