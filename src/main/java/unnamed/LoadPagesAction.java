/*
 * Swing action that lets the user pick one or more files matching MainFrame4.secondaryFileFilter
 * and passes each one to the controller's loadPages. Files are handled one at a time in chooser
 * order. Each file is read through its own FileInputStream wrapped in an InputReader2, and the
 * stream is closed before the next file opens. A failure on one file is logged and the remaining
 * files still load. Once the loop ends, the owner frame is set visible.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class LoadPagesAction extends AbstractAction {
	LoadPagesAction(final MainFrame4 owner, final String title, final MainFrame4 mainFrame) {
		super(title);
		this.owner = owner;
		this.mainFrame = mainFrame;
	}
	
	final MainFrame4 owner;
	private final MainFrame4 mainFrame;

	@Override
	public void actionPerformed(final ActionEvent e) {

		final AppFileChooser fileChooser = new AppFileChooser();
		fileChooser.setDialogTitle(Messages.get(strings[0], new Object[0]));
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With the accept-all filter turned off and the secondary filter set as current, that
		// filter is the only one the chooser offers.
		fileChooser.setAcceptAllFileFilterUsed(false);
	    fileChooser.setMultiSelectionEnabled(true);
	    fileChooser.addChoosableFileFilter(MainFrame4.secondaryFileFilter);
	    fileChooser.setFileFilter(MainFrame4.secondaryFileFilter);
		final int option = fileChooser.showDialog(mainFrame, Messages.get(strings[2], new Object[0])); 
		if (option == AppFileChooser.APPROVE_OPTION) { // open
			final File inputFiles[] = fileChooser.getSelectedFiles();
			for (final File inputFile: inputFiles) {
				final String pathname = inputFile.getAbsolutePath();
				try {
					try(FileInputStream fileInputStream = new FileInputStream(pathname)) {
						final InputReader2 inputReader2 = new InputReader2(fileInputStream);
						// A null pageList skips the load and the status update for this file,
						// though the file is still opened and closed.
						if (owner.pageList != null) {
							// Each iteration replaces ready, so after several files it holds only
							// the result of the last loadPages call.
							owner.ready = owner.controller.loadPages(inputReader2, null);
							final Registry registry = Registry.getInstance();
							registry.setStatus(registry.lookup(strings[1]));
						}
					}
				}
				catch (final Exception e1) {
					// Exceptions from opening or loading are logged through formatException rather
					// than a raw stack trace, and the loop continues with the next file.
					Log.logger.error(strings[3] + Log.formatException(e1));
				}
			}
			// This is reached only when the chooser returned APPROVE_OPTION.
			owner.setVisible(!false);
		}
	}
	
	/**
	 * The static initializer below fills this once; index 0 is the dialog title, 1 the status key,
	 * 2 the approve-button text and 3 the log prefix.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		final String encodedStrings[] = new String[4];
		int s = 0;
		int i = -1;
		String source = "";
		int j = source.length();
		int k = 34;
		int key = 25;
		int state = -1;
		while (true) {
			final char[] cArray = source.substring(++i, i + k).toCharArray();
			final int l = cArray.length;
			int m = 0;
			do {
				cArray[m] = (char)(cArray[m] ^ (key ^ (m % 7 == 2 ? 107		: m % 7 == 5 ? 11
						: m % 7 == 0 ? 84
						: m % 7 == 1 ? 95
						: m % 7 == 3 ? 30
						: m % 7 == 4 ? 42
						: 67)));
				++m;
			} while (m < l);
			encodedStrings[s++] = new String(cArray).intern();
			if ((i += k) < j) {
				k = source.charAt(i);
				continue;
			}
			if (state == 0) {
				break;
			}
			source = "";
			j = source.length();
			k = 27;
			i = -1;
			key = 96;
			state = 0;
		}
		strings = encodedStrings;
	}
}
