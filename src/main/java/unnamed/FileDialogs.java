package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Shows the JavaFX file and folder choosers (the system's dialogs) from Swing code: the chooser runs on the
 * JavaFX thread while the calling thread waits for the answer.
 */
public class FileDialogs implements FileDialogService {

	private final DirectoryChooser directoryChooser;

	/** @param directoryChooser the folder chooser that {@link #showDialog()} shows; null for none */
	public FileDialogs(DirectoryChooser directoryChooser) {
		this.directoryChooser = directoryChooser;
	}

	/** Shows the folder chooser. @return the folder chosen; null when the user cancelled */
	public File showDialog() {
		return runAndWait(() -> directoryChooser.showDialog(null));
	}

	/** Lets the user pick files (see {@link #show(DialogRequest, File, String, List, ExtensionFilter, Messages)}). */
	public static DialogResult show(DialogRequest request, File file, String name, List<ExtensionFilter> filters) {
		return show(request, file, name, filters, null, null);
	}

	/**
	 * Lets the user pick files.
	 *
	 * @param request        open one or more files, or save to one
	 * @param file           the file or folder to start from (a file's folder, with its name proposed), may be null
	 * @param name           the file name proposed, may be empty
	 * @param filters        the kinds of files offered
	 * @param selectedFilter the kind chosen at first, may be null
	 * @param messages       the dialog's title, may be null
	 * @return what the user chose
	 */
	public static DialogResult show(DialogRequest request, File file, String name, List<ExtensionFilter> filters,
			ExtensionFilter selectedFilter, Messages messages) {
		FileChooser chooser = new FileChooser();
		if (messages != null)
			chooser.setTitle(messages.toString());
		if (filters != null)
			chooser.getExtensionFilters().addAll(filters);
		if (selectedFilter != null && chooser.getExtensionFilters().contains(selectedFilter))
			chooser.setSelectedExtensionFilter(selectedFilter);
		if (file != null) {
			File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
			if (folder != null && folder.isDirectory())
				chooser.setInitialDirectory(folder);
			if (!file.isDirectory())
				chooser.setInitialFileName(file.getName());
		}
		if (name != null && !name.isEmpty())
			chooser.setInitialFileName(name);
		List<File> chosen = runAndWait(() -> {
			switch (request) {
				case SAVE_ONE:
					File saved = chooser.showSaveDialog(null);
					return saved == null ? null : Collections.singletonList(saved);
				case OPEN_MULTIPLE:
					return chooser.showOpenMultipleDialog(null);
				default:
					File opened = chooser.showOpenDialog(null);
					return opened == null ? null : Collections.singletonList(opened);
			}
		});
		if (chosen == null)
			return DialogResult.CANCELLED;
		return new DialogResult(new ArrayList<>(chosen), chooser.getSelectedExtensionFilter());
	}

	@Override
	public DialogResult selectFiles(DialogRequest request, File file, String name, List<ExtensionFilter> filters,
			Messages messages) {
		return show(request, file, name, filters, null, messages);
	}

	/** Runs the dialog on the JavaFX thread (starting JavaFX first when needed) and waits for its answer. */
	private static <T> T runAndWait(Supplier<T> dialog) {
		if (Platform.isFxApplicationThread())
			return dialog.get();
		new JFXPanel();
		Platform.setImplicitExit(false);
		CompletableFuture<T> answer = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				answer.complete(dialog.get());
			} catch (RuntimeException e) {
				answer.completeExceptionally(e);
			}
		});
		try {
			return answer.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (ExecutionException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
			return null;
		}
	}
}
