/*
 * Swing action that captures project state and lets the user pick a file under one of two
 * MainFrame4 filters. It then writes a header followed by every DataSection of the controller's
 * model into that file through a DataOutputStream. The suffix added to the file name depends on
 * which filter was chosen. On success it sets a registry status. On any exception it logs the
 * error and shows it in an error dialog, and in either case the frame is made visible again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveDataAction extends AbstractAction {
	final MainFrame4 frame;
	private final MainFrame4 parent;

	SaveDataAction(MainFrame4 owner, String title, MainFrame4 owningComponent) {
		super(title);
		frame = owner;
		parent = owningComponent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int jfcReturn;
        String filename;
        List<DataSection> items;

        Project2.captureState();

        AppFileChooser jfc = new AppFileChooser();

        jfc.setDialogTitle(Messages.get(strings[1]));
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setAcceptAllFileFilterUsed(false);
        jfc.addChoosableFileFilter(MainFrame4.quinaryFileFilter);
        jfc.addChoosableFileFilter(MainFrame4.senaryFileFilter);
        // The quinary filter is preselected, so its suffix applies unless the user switches
        // filters.
        jfc.setFileFilter(MainFrame4.quinaryFileFilter);

        jfcReturn = jfc.showDialog(parent, Messages.get(strings[6]));

        if (jfcReturn == JFileChooser.APPROVE_OPTION) {
        	// Bloque de guardado

            filename = jfc.getSelectedFile().getAbsolutePath()+"";
            // If the selected filter's description equals strings[5], strings[2] is appended,
            // otherwise strings[0]. The test compares description text, not the filter objects.
            filename+=(jfc.getFileFilter().getDescription().equals(strings[5])) ? strings[2] : strings[0];

            try (FileOutputStream fSaveAs = new FileOutputStream(filename)) {
                @SuppressWarnings("resource")
				DataOutputStream out = new DataOutputStream(fSaveAs);
                // The header is written first, then each section in the model's list order.
                AmountFormat.writeHeader(out);

                items = frame.controller.getModel().getItems();
                for (DataSection i:items) {
                	i.writeTo(out);
                }

                out.flush();
                // Closing out also closes fSaveAs, so the try-with-resources close that follows
                // has no further effect.
                out.close();

                Registry registry = Registry.getInstance();
                registry.setStatus(registry.lookup(strings[3]));
            } catch (Exception e1) {
                Log.logger.error(strings[4] + Log.stackTraceOf(e1));
                JOptionPane.showMessageDialog(parent, e1.getMessage(), Messages.get(strings[1]), JOptionPane.ERROR_MESSAGE);
            }

            frame.setVisible(true);
        }
    }

	private static final String[] strings;
	// two encoded segments of length-prefixed chunks, each XOR'ed with its own key
	static {
		String[] t = new String[7];
		int i = 0;
		String[] segments = {"", ""};
		int[] keys = {2, 72};
		int[] mask = {111, 104, 82, 57, 2, 59, 8};
		for (int seg = 0; seg < segments.length; seg++) {
			String data = segments[seg];
			int length = data.length();
			// Unlike ExportReportAction2, both segments here start with a first chunk of fixed
			// length 3.
			char chunk = 3;
			for (int j = -1;;) {
				char[] chars = data.substring(++j, j + chunk).toCharArray();
				int k = 0;
				do {
					chars[k] ^= keys[seg] ^ mask[k % 7];
					k++;
				} while (k < chars.length);
				t[i++] = new String(chars).intern();
				if ((j += chunk) < length) chunk = data.charAt(j);
				else break;
			}
		}
		strings = t;
	}
}
