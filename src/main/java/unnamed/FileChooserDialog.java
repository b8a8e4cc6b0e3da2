/*
 * Base for modal file-choosing dialogs. Subclasses supply the filters, request options, default
 * file and preselected filter, and showDialog passes them all to FileDialogs.show in a single
 * call. On approval, the returned files replace the files list, and the first file (normalized)
 * and the chosen filter go back to the subclass hooks. A null or declined result returns false and
 * leaves files as it was.
 */
package unnamed;

import annotation.Tracked;
import annotation.Marked;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {

private static final long serialVersionUID = -5460344758856904363L;

@Tracked
protected Workspace3 owner;

@Tracked
protected List<File> files = new ArrayList<>();

@Tracked
public List<File> getFiles() {
	return files;
}

protected FileChooserDialog(Window parent, Workspace3 owner) {
	super(parent, ModalityType.APPLICATION_MODAL);
	this.owner = Objects.requireNonNull(owner);
}

public @Marked abstract List<ExtensionFilter> getFilters();
public @Tracked abstract DialogRequest getDialogOptions();
public @Marked abstract File getDefaultFile();

protected abstract boolean isAcceptable(@Marked File file);
public @Marked abstract ExtensionFilter getSelectedFilter();

protected abstract boolean isFilterAccepted(@Marked ExtensionFilter filter);

protected Messages getMessages() {
	return null;
}

protected boolean isSortEnabled() {
	return true;
}

public boolean showDialog() {
	@Marked
	List<ExtensionFilter> filters = getFilters();
	// Unless a subclass overrides isSortEnabled to return false, the list from getFilters goes
	// through sortFilters before it is displayed.
	if(isSortEnabled()) FileDialogService.sortFilters(filters);

	DialogResult result = FileDialogs.show(getDialogOptions(), getDefaultFile(), "", filters, getSelectedFilter(), getMessages());
	if(result == null || !result.isApproved()) return false;
	// The files list is replaced only after approval, so getFiles keeps the previous selection
	// when the user cancels.
	files = result.getFiles();

	isAcceptable(AppPaths.normalize(getFiles().get(0)));
	isFilterAccepted(result.getSelectedFilter());

	return true;
}

/**
 * A file that CollectionUtil.isNull treats as null falls back to the settings' default directory.
 * If the resulting path does not exist, settings.resolveDirectory is used instead, so a missing
 * default directory falls back as well.
 */
public static File resolveFile(@Marked File file, @Tracked Settings settings, @Tracked ProjectInfo pi) {
	@Marked
	File dirFile = CollectionUtil.isNull(file) ? settings.getDefaultDirectory(pi).toFile() : file;
	return !dirFile.exists() ? settings.resolveDirectory(pi, false).toFile() : dirFile;
}

}
