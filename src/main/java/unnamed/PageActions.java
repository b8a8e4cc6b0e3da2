/*
 * Static helpers carry out user actions on a document through the project controller: opening an
 * editor or viewer, exporting it to a file, and deleting it after confirmation. All user-facing
 * text comes from a string table that the static initializer fills once at class load. Editing and
 * deletion first ask the controller for usages of the document and stop with an information dialog
 * if any exist.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class PageActions {

	/**
	 * Code below reads entries by fixed index, so any change to the packed data's order shifts
	 * every message used.
	 */
	private static final String[] messages;

	static {
		String[] decoded = new String[17];
		// The second pass starts writing at the count the first returned, so both passes share one
		// 17-slot array without overlap.
		int count = unpack("", 20, 27, decoded, 0);
		unpack("", 11, 71, decoded, count);
		messages = decoded;
	}
	
	
	public static void openEditor(MainFrame4 mainFrame, Document3 doc) {
		
		
		Project2 controller = mainFrame.getController();
		ArrayList<Document3> usages = null;
		
		usages = controller.findUsages(doc, true, true);
		// Any usage blocks editing, and the method returns before an editor frame is built.
		if(usages.size() > 0){
			JOptionPane pane = new JOptionPane();
			
			pane.showMessageDialog(mainFrame, messages[11], 
			messages[15], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		EntryEditorFrame editor = new EntryEditorFrame(controller, doc);
	    
		editor.setVisible(true);
		editor.pack();
		
		
	}
	
	
	public static void openViewer(Project2 controller, Document3 doc) {
		PointTrackFrame viewer = new PointTrackFrame(controller, doc);
		viewer.setVisible(true);
		viewer.pack();
		
	}
	
	
	public static void deleteItem(Project2 controller, Document3 doc) {
		ItemNode node = controller.nodeFor(doc);
		controller.deleteNode(node, true);
	}
	
	
	public static void exportFile(MainFrame4 mainFrame, Document3 doc) {
		AppFileChooser fc = new AppFileChooser();
		fc.setDialogTitle(Messages.get(messages[12], new Object[]{}));

		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);

		fc.addChoosableFileFilter(mainFrame.secondaryFileFilter);
		fc.setFileFilter(mainFrame.secondaryFileFilter);
		// Preselects the document's own path, made absolute, as the default target.
		fc.setSelectedFile(new File(doc.getPath()).getAbsoluteFile());

		// get input from dialog
		int result = fc.showDialog(mainFrame,
				Messages.get(messages[2], new Object[]{}));

		if (result == JFileChooser.APPROVE_OPTION) {

			String path = fc.getSelectedFile().getAbsolutePath();

			// The fixed suffix from the table is appended to whatever name the user chose.
			path += messages[8];

			try {
				// open file
				try (FileOutputStream out = new FileOutputStream(path)) {
					// write page
					doc.write(new OutputWriter(out), messages[4],
								messages[1], null, false, null);
					System.out.println(messages[0]);
				}
			} catch (Exception e) {
				Log.logger.error(messages[9]
						+ Log.describe(e));
			}

			fc.setVisible(true);
		}
	}
	
	
	public static void confirmDelete(MainFrame4 mainFrame, Document3 doc) {
		
		Project2 controller = mainFrame.getController();
		ArrayList<Document3> usages = null;
		
		// This first query uses different flags from the later one; any result here forbids
		// deletion outright.
		usages = controller.findUsages(doc, true, false);
		if(usages.size() > 0){
			JOptionPane pane = new JOptionPane();
			
			 
			pane.showMessageDialog(mainFrame, messages[6], 
			messages[16], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// bring up dialog to confirm deletion
		String dialogText = messages[7];
		int result = JOptionPane.showConfirmDialog(mainFrame, dialogText, 
				messages[10], JOptionPane.YES_NO_OPTION);
				
		// if confirmed to remove
		if(result == JOptionPane.YES_OPTION){
			
			// look for links to this
			usages = controller.findUsages(doc, false, false);
			// if present ask if
			// user wants to remove links as well
			if(usages.size() > 0){
			
				String detailText = messages[14] + 
					doc.getPath() + messages[3] + messages[5];
				
				result = JOptionPane.showConfirmDialog(mainFrame, detailText, 
					messages[13], JOptionPane.YES_NO_OPTION);
				// if not confirmed keep the item
				if(result != JOptionPane.YES_OPTION) return;

			}
			
			// remove the item
			controller.removeDocument(doc);
		}
	}
	
	
	// decodes the chunks of the packed string table, each chunk after the first prefixed by its length
	private static int unpack(String data, int chunkLength, int seed, String[] target, int count) {
		// Starting at -1 makes the first increment land on index 0, and each later increment skips
		// the length character just read.
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
				index++;
			} while (index < chars.length);
			target[count++] = new String(chars).intern();
			position += chunkLength;
			if (position >= data.length()) {
				return count;
			}
			chunkLength = data.charAt(position);
		}
	}
	
	/**
	 * Masks repeat every seven characters, so index 7 uses the same value as index 0.
	 */
	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 94;
			case 1:
				return 70;
			case 2:
				return 11;
			case 3:
				return 90;
			case 4:
				return 101;
			case 5:
				return 62;
			default:
				return 65;
		}
	}
	
}
