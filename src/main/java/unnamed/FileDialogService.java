package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Something that lets the user pick files in a dialog. */
public interface FileDialogService {

	/**
	 * Lets the user pick files.
	 *
	 * @param request  what is asked for (open or save, one or several files)
	 * @param file     the file or folder to start from, may be null
	 * @param name     the file name proposed, may be empty
	 * @param filters  the kinds of files offered
	 * @param messages the dialog's texts, may be null
	 * @return what the user chose
	 */
	DialogResult selectFiles(DialogRequest request, File file, String name, List<ExtensionFilter> filters,
			Messages messages);

	/** Sorts the kinds of files by their descriptions, ignoring case. */
	static void sortFilters(List<ExtensionFilter> filters) {
		if (filters != null)
			filters.sort(java.util.Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
	}
}
