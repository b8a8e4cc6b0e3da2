/*
 * Swing action that opens a single-file save dialog through FileDialogs with one JavaFX extension
 * filter. When the user approves, it saves a view that DetailFactory builds from the parent window
 * to the chosen file, and cancelling returns without saving. The filter text and dialog title come
 * from a string table built at class load.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.AbstractAction;

class SaveFileAction extends AbstractAction {
	final PropertyEditorBuilder owner;
	private final Element4 parentWindow;

	SaveFileAction(PropertyEditorBuilder owner, String title, Element4 parentWindow) {
		super(title);
		this.owner = owner;
		this.parentWindow = parentWindow;
	}
	
	@Override public void actionPerformed(ActionEvent e) {
		List<FileChooser.ExtensionFilter> extFilters = new ArrayList<>();
		extFilters.add(new FileChooser.ExtensionFilter(strings[0], strings[1]));


		DialogResult res = FileDialogs.show(DialogRequest.SAVE_ONE, null, strings[2], extFilters);

		if (!res.isApproved()) {
			return;
		}

		File toSave = res.getFile();
		// A fresh view is created from parentWindow on every save.
		DocumentSaver.save(DetailFactory.createView(parentWindow),toSave);
		return;
	}
	
	private static final String[] strings;
	// length-prefixed chunks, each XOR'ed with a fixed key and a 7-step mask
	static {
		String[] t = new String[3];
		int i = 0;
		String data = "";
		int length = data.length();
		int[] mask = {8, 32, 43, 1, 35, 61, 64};
		// The first chunk's length is fixed at 18, and each later length is read from the data.
		char chunk = 18;
		for (int j = -1;;) {
			char[] chars = data.substring(++j, j + chunk).toCharArray();
			int k = 0;
			do {
				chars[k] ^= 23 ^ mask[k % 7];
				k++;
			} while (k < chars.length);
			t[i++] = new String(chars).intern();
			if ((j += chunk) < length) chunk = data.charAt(j);
			else break;
		}
		strings = t;
	}
}
