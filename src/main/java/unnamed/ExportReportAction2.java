/*
 * Swing action that captures project state, then asks for a file through a chooser that offers
 * only MainFrame4.tertiaryFileFilter. On approval it serializes a report into that file through
 * the frame's controller, setting a registry status before and after the write. The dialog texts,
 * file suffix, status keys and log messages come from a string table built once at class load.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

class ExportReportAction2 extends AbstractAction {
	final MainFrame4 frame;
	private final MainFrame4 parent;
	
	ExportReportAction2(MainFrame4 owner, String title, MainFrame4 owningComponent) {
		super(title);
		frame = owner;
		parent = owningComponent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int choice;
	    String filename;

	    Project2.captureState();
    	
	    AppFileChooser chooser = new AppFileChooser();

	    chooser.setDialogTitle(Messages.get(strings[2]));
	    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    // With the accept-all filter turned off, the tertiary filter is the only one the user can
	    // pick.
	    chooser.setAcceptAllFileFilterUsed(false);
	    chooser.addChoosableFileFilter(MainFrame4.tertiaryFileFilter);

	    chooser.setFileFilter(MainFrame4.tertiaryFileFilter);

	    choice = chooser.showDialog(parent, Messages.get(strings[6]));


	    if (choice == JFileChooser.APPROVE_OPTION) {
	    	// Bloque de guardado
	    	filename = chooser.getSelectedFile().getAbsolutePath();
	    	// The suffix is always appended, even when the chosen name already ends with it.
	    	filename+=strings[5];
	        try (FileOutputStream fileOut = new FileOutputStream(filename)){
	        	ObjectOutputStream oos = new ObjectOutputStream(fileOut);
	        	Registry registry = Registry.getInstance();
	        	registry.setStatus(registry.lookup(strings[8]));
	        	frame.controller.writeReport(oos,strings[4],strings[1],null,false,null,null);
	        	Log.logger.info(strings[3]);
	        	registry = Registry.getInstance();
	        	registry.setStatus(registry.lookup(strings[7]));
	        } catch (Exception e1) {
	            // A failure is only logged, with no dialog. Because the exception skips the rest
	            // of the try block, the second registry status is never set.
	            Log.logger.error(strings[0]+ Log.stackTraceOf(e1));
	        }
	        // This runs after a success or a logged failure, but only when the dialog was
	        // approved.
	        frame.setVisible(true);
	    }
    }
	
	private static final String[] strings;
	// two encoded segments of length-prefixed chunks, each XOR'ed with its own key
	static {
		String[] t = new String[9];
		int i = 0;
		String[] segments = {"", ""};
		int[] keys = {84, 33};
		char[] firstChunks = {33, 16};
		int[] mask = {39, 71, 12, 22, 47, 83, 18};
		for (int seg = 0; seg < segments.length; seg++) {
			String data = segments[seg];
			int length = data.length();
			char chunk = firstChunks[seg];
			// j starts at -1 so that ++j gives 0 for the first chunk. After each chunk, j lands on
			// the length char, and the next ++j steps past it.
			for (int j = -1;;) {
				char[] chars = data.substring(++j, j + chunk).toCharArray();
				int k = 0;
				do {
					// The mask index restarts at 0 for each chunk and wraps every seven chars.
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
