/*
 * A Swing panel where the user types or browses for a file path, which is checked against the file
 * system and exposed as a value. The browse button, setValue and the constructor all end in
 * refresh. refresh validates the field through validatePath, recomputes value and notifies every
 * registered PathListener. validatePath sets the text colour, status icon and tooltip, and
 * readMode decides whether only existence is checked or also folder writability. Labels, icons,
 * layout constraints and message keys come from the STRINGS table built in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilePathPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel innerPanel;

	/**
	 * Used only to call beforeFileDialog just before the chooser opens.
	 */
	private AppContext2 controller;

	/**
	 * refresh does nothing while this is null, so value and listeners stay untouched.
	 */
	private Settings model;
	/**
	 * Stays false until the constructor has created every component, so refresh cannot touch a
	 * null field during setup.
	 */
	private boolean ready = false;
	/**
	 * Set while refresh runs, so a listener that calls setValue or refresh again returns at once
	 * instead of recursing.
	 */
	private boolean updating = false;
	private JTextField pathField;
	private JButton browseButton;

	private String lastText;

	private JLabel statusLabel;

	private boolean readMode;

	/**
	 * Holds the last field text that passed validation with suffix appended, or "" when it failed.
	 */
	private String value = "";
	private String suffix = "";


	public String getValue() {
		return value;
	}
	
	/**
	 * refresh recomputes value from the field text, so the value stored here is replaced by text
	 * plus suffix, or by "" if validation fails.
	 */
	public void setValue(String value) {
		this.value = value;
		pathField.setText(this.value);
		refresh();
	}
	
	private String title = "";
	private String tooltip = "";
	
	/**
	 * One shared list keyed by PathListener.class; refresh walks it after each validation.
	 */
	private final EventListenerList listeners = new EventListenerList();

	public void addPathListener(PathListener l) {
		listeners.add(PathListener.class, l);
	}

	public void removePathListener(PathListener l) {
		listeners.remove(PathListener.class, l);
	}

	public PathListener[] getPathListeners() {
		return listeners.getListeners(PathListener.class);
	}

	
	/**
	 * Create the panel.
	 */
	public FilePathPanel(final JDialog dialog, final AppContext2 controller, Settings model, String title, String suffix, 
			String tooltip, final boolean readMode) {
		
		try {
		
		innerPanel = new JPanel();

		this.model = model;
		this.controller = controller;
		this.suffix = suffix;
		this.title = title;
		this.tooltip = tooltip;
		this.readMode = readMode;

		setLayout(new MigLayout(STRINGS[22], STRINGS[17], STRINGS[23]));
		setPreferredSize(new Dimension(425, 57));

		if (!this.title.equals("")) {
			innerPanel.setBorder(new TitledBorder(null, this.title, TitledBorder.LEADING, TitledBorder.TOP, null,
					null));
		}

		popupMenu = new JPopupMenu();
		attachPopupMenu(innerPanel, popupMenu);

		pasteItem = new JMenuItem(STRINGS[25]);
		popupMenu.add(pasteItem);

		copyItem = new JMenuItem(STRINGS[28]);
		popupMenu.add(copyItem);

		cutItem = new JMenuItem(STRINGS[1]);
		popupMenu.add(cutItem);
		// The actions work on pathField even though the popup is attached to innerPanel.
		pasteItem.addActionListener(e -> pathField.paste());
		copyItem.addActionListener(e -> pathField.copy());
		cutItem.addActionListener(e -> pathField.cut());


		innerPanel.setLayout(new MigLayout("", STRINGS[12], STRINGS[15]));
		add(innerPanel, STRINGS[13]);

		titleLabel = new JLabel(STRINGS[16]);
		innerPanel.add(titleLabel, STRINGS[4]);

		statusLabel = new JLabel(STRINGS[18]);
		innerPanel.add(statusLabel, STRINGS[29]);

		pathField = new JTextField();
		innerPanel.add(pathField, STRINGS[11]);
		pathField.setColumns(10);
		pathField.addKeyListener(new PathKeyAdapter(this));
		pathField.setToolTipText(this.tooltip);
		pathField.setFont(new Font(STRINGS[7], Font.PLAIN, 11));
		pathField.setColumns(10);

		browseButton = new JButton();
		
		browseButton.setIcon(IconLoader.loadIconFromParts(
				STRINGS[20], STRINGS[0],
				16));
		browseButton.setMaximumSize(new Dimension(30, 30));
		browseButton.setFocusPainted(false);

		innerPanel.add(browseButton, STRINGS[2]);

		// Seeds the chooser from the current field text, then writes any approved choice back into
		// the field and refreshes.
		browseButton.addActionListener(e -> {
				controller.beforeFileDialog();
				
				File curr = new File(pathField.getText());
				
				//	Create a file chooser
				AppFileChooser fc = new AppFileChooser();
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// A relative path in the field is resolved against the working directory before it
				// is used as the starting folder.
				fc.setCurrentDirectory(curr.getAbsoluteFile());
				fc.setSelectedFile(curr.getAbsoluteFile());
				fc.setDialogTitle(Messages2.translate(STRINGS[9]));
				fc.setApproveButtonText(Messages2.translate(STRINGS[5]));
				
				File selectedPath = null;
				int returnValue = fc.showOpenDialog(dialog);
				// Gives focus back to the owning dialog once the modal chooser closes.
				dialog.requestFocus();
				
				switch (returnValue) {
				case JFileChooser.APPROVE_OPTION:
					if (fc.getSelectedFile() != null) {
						if (fc.getSelectedFile().exists()) {
							selectedPath = fc.getSelectedFile();
						} else {
							File parent = new File(fc.getSelectedFile().getParent());
							selectedPath = parent;
						} 

						pathField.setText(selectedPath.getAbsolutePath());
					}

					break;
				default:
					break;
				}
				
				fc.removeAll();
				
				refresh();
		});
		

		// Set just before the first refresh, so the initial field text is validated and listeners
		// hear about it once.
		ready = true;
		PopupMenuSupport.install(innerPanel, popupMenu);
		refresh();
		} catch (Exception e) {
			Log.LOGGER.error(e);
		}

	}

	/**
	 * Returns true or false from the checks below, and null when the folder is not writable or an
	 * exception was logged.
	 */
	public static Boolean validatePath(JTextField fileTextField, JLabel statusLabel, 
			String _text, String suffix, boolean readMode) {
		
		Boolean valid = null;
		
		try {
		String text = _text;

		// An empty _text means reading the field itself, with one trailing separator removed, e.g.
		// /data/ becomes /data.
		boolean modified = text.equals("");
		if (modified) {
			text = fileTextField.getText();
			if (text.endsWith(File.separator)) {
				int pos = text.lastIndexOf(File.separator);
				text = text.substring(0, pos);
			}
		} else {
			// A missing path that ends with suffix is cut back to the text before its last
			// separator, so canWrite tests the folder.
			File curr = new File(text);
			if (!curr.exists()) {
				if (text.endsWith(suffix)) {
					int pos = text.lastIndexOf(File.separator);
					text = text.substring(0, pos);
				}
			}
		}
		
		String statusLabelIconName = "";
		String statusLabelTooltip = "";

		File curr = new File(text);
		statusLabel.setText("");
		// Read mode tests the raw field text, not the trimmed text, for existence.
		if (readMode) {
			if (new File(fileTextField.getText()).exists()) {
				statusLabelIconName = STRINGS[27];
				statusLabelTooltip = Messages2.translate(STRINGS[8]);
				fileTextField.setForeground(Color.BLACK);
				valid = true;
			} else {
				statusLabelIconName = STRINGS[6];
				statusLabelTooltip = Messages2.translate(STRINGS[10]);
				fileTextField.setForeground(Color.RED);
				valid = false;
			}
		} else {
			// Write mode first needs a writable folder, then marks an existing file as valid and a
			// missing one with the warning colour.
			if (curr.canWrite()) {
				if (new File(fileTextField.getText()).exists()) {
					statusLabelIconName = STRINGS[30];
					statusLabelTooltip = Messages2.translate(STRINGS[14]);
					fileTextField.setForeground(Color.BLACK);
					valid = true;
				} else {
					statusLabelIconName = STRINGS[3];
					statusLabelTooltip = Messages2.translate(STRINGS[21]);
					fileTextField.setForeground(Palette.WARNING);
					valid = false;
				}
			} else {
				// valid is left null in this branch, which refresh treats the same as false.
				statusLabelIconName = STRINGS[19];
				statusLabelTooltip = Messages2.translate(STRINGS[26]);
				fileTextField.setForeground(Color.RED);
			}
		}

		statusLabel.setIcon(IconLoader.loadIconFromParts("", statusLabelIconName, 16));
		statusLabel.setToolTipText(statusLabelTooltip);
		
		} catch (Exception ex) {
			Log.LOGGER.error(Log.format(ex));
		}

		return valid;
	}

	private JPopupMenu popupMenu;
	private JMenuItem copyItem;
	private JLabel titleLabel;
	private JMenuItem cutItem;
	private JMenuItem pasteItem;


	/**
	 * Validates the current field text, updates value and fires one PathEvent to each listener.
	 */
	final void refresh() {
		try {
			if (model != null) {
	
				if (ready && !updating) {
					updating = true;
					
					lastText = pathField.getText();
					
					// An empty suffix is passed here, so in validatePath's else branch every
					// missing path counts as ending with it.
					Boolean statusValid = validatePath(pathField, statusLabel, lastText, "", readMode);
					if (statusValid != null && statusValid) {
						// For example, field /data/out with suffix .csv gives /data/out.csv.
						value = lastText + suffix;
					} else {
						value = "";
					}
					pathField.setToolTipText(pathField.getText());
	
					PathEvent e = null;
					// The event is built only when at least one listener exists, and that one
					// instance is shared by all of them.
					for (PathListener l : getPathListeners()) {

						if (e == null) {
							e = new PathEvent(this);
						}

						l.onDataChanged(e);
					}
					
					updating = false;
				}
			}
		} catch (Exception e) {
			Log.LOGGER.error(STRINGS[24] + e.getMessage());
		}
		// Repeated after the catch, so an exception thrown mid-update cannot leave refresh
		// blocked.
		updating = false;
	}

	private static void attachPopupMenu(final Component comp, final JPopupMenu popupMenu) {
		comp.addMouseListener(new PopupMenuMouseListener(popupMenu));
	}

	private static final String[] STRINGS;

	static {
		// Fills 31 entries from two packed blocks, each with its own key and starting chunk
		// length.
		String[] strings = new String[31];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\n';
		int position = -1;
		int key = 88;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// every character is XOR-ed with the block key and a mask that repeats every 7 characters
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 43;
					break;
				case 4:
					mask = 105;
					break;
				case 5:
					mask = 72;
					break;
				default:
					mask = 104;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				// the character after a chunk holds the length of the next one
				chunkLength = packed.charAt(position);
				continue;
			}
			// After the first block the loop switches to the second one and its key, and it stops
			// once that second block is used up.
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\r';
			position = -1;
			key = 126;
			lastBlock = true;
		}
		STRINGS = strings;
	}

}
