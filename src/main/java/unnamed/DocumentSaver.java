package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** Saves the details view of an object (see {@link DetailFactory#createView}) as a text file. */
public final class DocumentSaver {

	private DocumentSaver() {
	}

	/**
	 * Writes the texts of the view's labels to the file: a line per row, its name and value separated by a tab.
	 * Failures are logged.
	 *
	 * @param view the details view; null when the object has no details (nothing is written)
	 */
	public static void save(JComponent view, File file) {
		if (view == null || file == null) {
			Log.logger.error("No details to save to " + file);
			return;
		}
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < texts.size(); i += 2)
			lines.add(i + 1 < texts.size() ? texts.get(i) + "\t" + texts.get(i + 1) : texts.get(i));
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logger.error("Can't save the details to " + file + ": " + e.getMessage());
		}
	}

	private static void collect(Component component, List<String> texts) {
		if (component instanceof JLabel)
			texts.add(((JLabel) component).getText());
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents())
				collect(child, texts);
		}
	}
}
