/*
 * Builds and keeps up to date a horizontal Swing tool bar for a SceneView. It holds a bordered
 * group of mode radio buttons and view toggles, a group of undo, redo and zoom buttons, a
 * right-aligned help button and a status label. The four mode radios call applySelection, which
 * turns the selected radios into view, display and projection codes, passes them to the controller
 * and then calls refreshState. refreshState reads the controller's selected item and modes back to
 * set visibility, enabled state, tooltips, selection and the status text. A static mode shared by
 * every instance sets an offset that switches several of these branches, and most keys, icon paths
 * and font names come from a string table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainToolBar
{
	/**
	 * The tool bar built once in the constructor and handed out by getToolBar.
	 */
	private JToolBar toolBar;
	/**
	 * Queried while building and on each refresh for the selected item, label visibility and the
	 * current modes, and told of new modes through setModes.
	 */
	SceneView controller;
	
	private JRadioButton autoModeRadio = null;
	private JRadioButton manualModeRadio = null;
	private JRadioButton horizontalRadio = null;
	private JRadioButton verticalRadio = null;
	
	private JRadioButton gridRadio = null;
	private JRadioButton axesRadio = null;
	private JRadioButton aimCameraRadio = null;
	
	private JRadioButton labelsRadio = null;
	private JRadioButton highlightsRadio = null;
	private JRadioButton outlineRadio = null;
	
	private JButton undoButton = null;
	private JButton redoButton = null;
	private JButton zoomInButton = null;
	private JButton zoomOutButton = null;
	private JButton helpButton = null;
	private JLabel statusLabel = null;
	
	private ProgressPanel settings = new ProgressPanel();
	
	/**
	 * Set only at the end of buildToolBar, so a refreshState call made during construction returns
	 * before touching any button field.
	 */
	private boolean built = false;
	
	/**
	 * Reassigned to the system clipboard on each copy from the status label popup.
	 */
	private Clipboard clipboard = null;
	
	public JToolBar getToolBar()
	{
		return toolBar;
	}
	
	/**
	 * The controller must be stored before buildToolBar runs, because building reads label
	 * visibility and the selected item from it.
	 */
	public MainToolBar(SceneView controller)
	{
		this.controller = controller;
		// Build interface
		toolBar = buildToolBar();
	}
	
	/**
	 * Builds the tool bar in a fixed order: bar one, separator, bar two, horizontal glue, help
	 * button, status label. Each button is stored in its field right after creation, so later
	 * steps and refreshState can reach it.
	 */
	private JToolBar buildToolBar()
	{
		final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		
		// Base path for icons; it is passed as the prefix to every button and icon load.
		String relativePath = strings[4];
		// Icon size in pixels, used for every button and disabled icon.
		int size = 26;
		final Messages bundle = Messages.common;
		final String nullStr = null;
		
		// BAR 1
		{
			final JToolBar bar = new JToolBar();
			bar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(),
					new EmptyBorder(0,1,0,1)));
			
			{
				final String prefix = relativePath+strings[17];
				// Each button gets its own Messages object from the table; temp is reassigned
				// before each new button.
				Messages temp = new Messages(strings[59]);
				{
					final JRadioButton button = ButtonFactory.createRadioButton( bundle,
							ButtonFactory.stateList(strings[11],strings[5],strings[3]),	prefix, null,null, temp, size);
					// Each of the four mode radios routes to applySelection, which reads the state
					// of all four at once rather than only the one clicked.
					button.addActionListener(e -> applySelection());
					bar.add(button);
					autoModeRadio = button;
				}
				temp = new Messages(strings[44]);
				{
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							ButtonFactory.stateList(strings[47],strings[16],strings[48]), prefix, null,null, temp, size);
					button.addActionListener(e -> applySelection());
					// A separate icon is shown while this radio is disabled, which refreshState
					// does for some item kinds in view mode 1.
					button.setDisabledIcon(IconLoader.loadIconFromParts(prefix,strings[71],size));
					bar.add(button);
					manualModeRadio = button;
				}
				
				temp = new Messages(strings[18]);
				{
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							ButtonFactory.stateList(strings[19],strings[0],strings[37]),
							prefix, null,null, temp, size);
					button.addActionListener(e -> applySelection());
					bar.add(button);
					horizontalRadio = button;
				}
				
				temp = new Messages(strings[55]);
				{
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							ButtonFactory.stateList(strings[60],strings[68],strings[46]), prefix, null,null, temp, size);
					button.addActionListener(e -> applySelection());
					bar.add(button);
					verticalRadio = button;
				}
				
				temp = new Messages(strings[15]);
				{
			{
			final String key = strings[74];
					final JRadioButton button = ButtonFactory.createRadioButton(bundle, key,key,key,key,
						relativePath,nullStr, new FirstModeAction(this,""), temp, size);
					bar.add(button);
					gridRadio = button;
				}
				{
					// Grid, axes and aim-camera start selected, each set only after its field is
					// assigned by the block before it.
					gridRadio.setSelected(true);
					temp = new Messages(strings[12]);
			final String key = strings[41];
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							key,strings[14],strings[14],strings[14],
						relativePath,nullStr, new SecondModeAction(this,""), temp, size);
					bar.add(button);
					axesRadio = button;
				}
				{
					axesRadio.setSelected(true);
					temp = new Messages(strings[1]);
			final String key = strings[27];
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							key,key,key,key,
						relativePath,nullStr, new ThirdModeAction(this,""), temp, size);
					bar.add(button);
					aimCameraRadio = button;
				}
				{
					aimCameraRadio.setSelected(true);
					temp = new Messages(strings[50]);
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							strings[63],strings[56],strings[53],strings[21],
						relativePath,nullStr, new ShowHiddenAction(this,""), temp, size);
					bar.add(button);
					labelsRadio = button;
				}
				{
					// The labels toggle starts out matching the controller's current label
					// setting.
					labelsRadio.setSelected(controller.isShowLabels());
			final String key = strings[61];
					temp = new Messages(strings[62]);
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							key,key,key,key,
						relativePath,nullStr, new ShowAllAction(this,""), temp, size);
					bar.add(button);
					highlightsRadio = button;
				}
				{
			final String key = strings[42];
					temp = new Messages(strings[57]);
					final JRadioButton button = ButtonFactory.createRadioButton(bundle,
							key,key,key,key,
						relativePath,nullStr, new ShowSelectedAction(this,""), temp, size);
					bar.add(button);
					outlineRadio = button;
				}
			}
			
			toolBar.add(bar);
			}
		}
		toolBar.addSeparator();
		// BAR 2
		{
			final JToolBar bar = new JToolBar();
			bar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(),
					new EmptyBorder(0,1,0,1)));
			bar.addSeparator();
			controller.getSelectedItem();
			
			final String prefix = relativePath;
			
			{
				Messages temp = new Messages(strings[23]);
				final JButton button;
			final String key = strings[38];
				button = ButtonFactory.createButton(bundle, key,
						key,key,key,
						prefix,nullStr, new UndoAction(this,""), temp, size);
				bar.add(button);
				bar.addSeparator();
				undoButton = button;
				// Each button in this bar gets a disabled icon loaded from the same prefix, since
				// refreshState can disable undo, redo and zoom-in.
				undoButton.setDisabledIcon(IconLoader.loadIconFromParts(prefix,strings[28],size));
			}
			{
				Messages temp = new Messages(strings[52]);
				final JButton button;
			final String key = strings[49];
				button = ButtonFactory.createButton(bundle, key,
						key,key,key,
						prefix,nullStr, new RedoAction(this,""), temp, size);
				bar.add(button);
				bar.addSeparator();
				redoButton = button;
				redoButton.setDisabledIcon(IconLoader.loadIconFromParts(prefix,strings[36],size));
			}
			{
				Messages temp = new Messages(strings[43]);
				final JButton button;
			final String key = strings[22];
				button = ButtonFactory.createButton(bundle, key,
						strings[26],strings[24],strings[76],
						prefix,nullStr, new ZoomInAction(this,""), temp, size);
				bar.add(button);
				bar.addSeparator();
				zoomInButton = button;
				zoomInButton.setDisabledIcon(IconLoader.loadIconFromParts(prefix,strings[6],size));
			}
			{
				Messages temp = new Messages(strings[2]);
				final JButton button;
			final String key = strings[64];
				button = ButtonFactory.createButton(bundle, key,
						strings[51],strings[35],strings[7],
						prefix,nullStr, new ZoomOutAction(this,""), temp, size);
				bar.add(button);
				bar.addSeparator();
				zoomOutButton = button;
				zoomOutButton.setDisabledIcon(IconLoader.loadIconFromParts(prefix,strings[77],size));
			}
			toolBar.add(bar);
		}
		// Right align help
		{
			Messages temp = new Messages(strings[34]);
			final JButton button;
			final String key = strings[32];
			button = ButtonFactory.createButton(bundle, key, key,key,key,
					strings[4],null, new HelpAction2(this,""), temp, size);
			// Glue takes up the spare width, pushing the help button and status label to the right
			// end of the bar.
			toolBar.add(Box.createHorizontalGlue());
			toolBar.add(button);
			helpButton=button;
		}
		// STATUS LABEL
		{
			statusLabel = new JLabel(strings[70]);
			statusLabel.setFont(new Font(strings[33], Font.BOLD, 14));
			statusLabel.setBorder(new EmptyBorder(5,20,5,10));
			// Right-clicking the status label offers an item that copies its text; true asks for
			// the text to be cut down before copying.
			addLabelPopup(statusLabel, Messages.format(strings[54]),true);
			toolBar.add(statusLabel);
		}
		
		// From here on refreshState is allowed to run.
		built = true;
		toolBar.invalidate();
		return toolBar;
	}
	
	/**
	 * Gives the label a popup menu with a single item. When chosen, the item reads the label's
	 * text at that moment, optionally cuts it at separator strings from the table, trims it and
	 * places it on the system clipboard.
	 */
	private void addLabelPopup(final JLabel label, String title, final boolean onlyBeforeComma) {
		final JPopupMenu popup = new JPopupMenu();
		attachPopupMenu(label, popup);
		
		final JMenuItem menuItem = new JMenuItem(title);
		menuItem.addActionListener(e -> {
			String text = label.getText();
			if(onlyBeforeComma) {
				if(text.contains(strings[67])) {
					text = text.substring(text.indexOf(strings[39])+1); }
				if(text.contains("")) {
					text = text.substring(0,text.indexOf("") ); }
				}
			text = text.trim();
			StringSelection selection = new StringSelection(text);
			
			// The clipboard is looked up on each use rather than once at build time.
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection, null);
		});
		popup.add(menuItem);
	}
	
	
	
	/**
	 * Shows the popup through a mouse listener attached to the component.
	 */
	private static void attachPopupMenu(Component c, JPopupMenu popup) {
		c.addMouseListener(new PopupMenuMouseListener(popup));
	}
	
	/**
	 * Brings the buttons in line with the controller's selected item and modes. It returns early
	 * before the tool bar is built or when nothing is selected. A nonzero offset makes several
	 * branches apply both of two alternative settings, so the second one wins.
	 */
	public void refreshState() {
		final int offset = getOffset();
		if(!built) {
			return;
		}
		{
			// Before the null check, the listed controls are made visible again, so hiding for an
			// uneditable item below never persists once the selection changes.
			boolean visible = true;
			Element3 e = controller.getSelectedItem();
			autoModeRadio.setVisible(visible);
			manualModeRadio.setVisible(visible);
			horizontalRadio.setVisible(visible);
			verticalRadio.setVisible(visible);
			gridRadio.setVisible(visible);
			axesRadio.setVisible(visible);
			aimCameraRadio.setVisible(visible);
			labelsRadio.setVisible(visible);
			highlightsRadio.setVisible(visible);
			outlineRadio.setVisible(visible);
			undoButton.setVisible(visible);
			redoButton.setVisible(visible);
			zoomInButton.setVisible(visible);
			helpButton.setVisible(visible);
			statusLabel.setVisible(visible);
			
			if(e == null)
				return;
		
			// Horizontal/Vertical
			{
				// An item counts as on top when its position's y is exactly 1 or -1. For example,
				// y = -1 gives the first pair of tooltips when the offset is 0.
				boolean onTop = Math.abs( e.getPosition().y )==1;
				if(onTop) {
					horizontalRadio.setToolTipText(Messages.format(strings[75]));
					verticalRadio.setToolTipText(Messages.format(strings[13]));
				}
				// With a nonzero offset this runs even on top, overwriting the tooltips just set.
				if(!onTop || offset != 0) {
					horizontalRadio.setToolTipText(Messages.format(strings[31]));
					verticalRadio.setToolTipText(Messages.format(strings[73]));
				}
			}
			int display = controller.getDisplayMode();
			int view = controller.getViewMode();
			int projection = controller.getProjectionMode();
			
			// Modes
			{
				// In view mode 1, four item kinds disable manual mode and force display mode 1.
				// The forced mode is written back to the controller only when it differs, so an
				// unchanged display mode causes no setModes call.
				if(view==1) {
					final String kind = e.getKind();
					if(kind.equals(strings[45])||kind.equals(strings[65])
							|| kind.equals(strings[10])||kind.equals(strings[40])){
						manualModeRadio.setEnabled(false);
						if(display != 1) {
							display = 1;
							controller.setModes(view,display,projection);
							if(offset!=0) {
								manualModeRadio.setEnabled(true);
							}
						}
					}
					else{
						manualModeRadio.setEnabled(true);
					}
					// Display mode 1 selects the auto radio, and any other value selects the
					// manual radio. With a nonzero offset both are selected in turn, so manual
					// ends up selected.
					if(display == 1) {
						autoModeRadio.setSelected(true);
						if(offset!=0) {
							manualModeRadio.setSelected(true);
						}
					}
					else {
						manualModeRadio.setSelected(true);
					}
				}
				// With a zero offset the projection is only applied outside view mode 1
				if(view != 1 || offset != 0) {
					if(projection == 2) {
						horizontalRadio.setSelected(true);
						if(offset!=0) {
							verticalRadio.setSelected(true);
						}
					}
					else {
						verticalRadio.setSelected(true);
					}
				}
			}
			
			// An uneditable item hides the toggles and the redo, zoom-in and help buttons, but
			// undo and the status label stay shown.
			boolean editable = e.isEditable();
			gridRadio.setVisible(editable);
			axesRadio.setVisible(editable);
			aimCameraRadio.setVisible(editable);
			labelsRadio.setVisible(editable);
			highlightsRadio.setVisible(editable);
			outlineRadio.setVisible(editable);
			redoButton.setVisible(editable);
			zoomInButton.setVisible(editable);
			helpButton.setVisible(editable);
		
			// Status
			String name = e.getTitle();
			// Titles starting with a given prefix are shown under a fixed name from the table.
			if(e.getTitle().startsWith(strings[29])) {
				name = strings[66];
			}
			
			redoButton.setMinimumSize(new Dimension(50,40));
			// Flag 2 decides the status style. Without it, undo and redo are disabled and the
			// status is grey italic with an extra suffix. With it, or with a nonzero offset, they
			// are enabled and the status is black bold.
			boolean captured = e.hasFlag((byte) 2);
			if(!captured) {
				undoButton.setEnabled(false);
				undoButton.setToolTipText(Messages.format(strings[72]));
				
				{
					redoButton.setEnabled(false);
					redoButton.setToolTipText(Messages.format(strings[8]));
				}
				statusLabel.setText(name + strings[39] +e.getSizeText() + Messages.format(strings[20]));
				statusLabel.setToolTipText(statusLabel.getText());
				
				statusLabel.setFont(new Font(strings[30], Font.ITALIC, 14));
				statusLabel.setForeground(Color.GRAY);
			}
			if(captured || offset != 0) {
				undoButton.setEnabled(true);
				undoButton.setToolTipText(Messages.format(strings[69]));
				
				{
					redoButton.setEnabled(true);
					redoButton.setToolTipText(Messages.format(strings[25]));
				}
				statusLabel.setText(name + strings[39] + e.getSizeText());
				statusLabel.setToolTipText(statusLabel.getText());
				
				statusLabel.setFont(new Font(strings[30], Font.BOLD, 14));
				statusLabel.setForeground(Color.BLACK);
				redoButton.setMinimumSize(new Dimension(100,40));
			}
			zoomInButton.setMinimumSize(new Dimension(50,40));
			String kind = e.getKind();
			// Zoom-in is enabled only for a flagged, selectable item of one specific kind.
			if(e.hasFlag((byte) 2) && e.isSelectable()) {
				if(kind.equals(strings[9])) {
					zoomInButton.setEnabled(true);
					zoomInButton.setToolTipText(Messages.format(strings[58]));
					zoomInButton.setMinimumSize(new Dimension(100,40));
				}
			}
		}
	}
	
	/**
	 * Starts from view 1, display 1, projection 2 and checks the radios in order: auto, manual,
	 * horizontal, vertical. With offset 0 every check runs and later ones override earlier ones;
	 * auto plus vertical gives setModes(2, 1, 1). With a nonzero offset, the first selected radio
	 * sends its modes at once and returns.
	 */
	public void applySelection() {
		int offset = getOffset();
		int viewMode = 1;
		int displayMode = 1;
		int projectionMode = 2;
		
		if(autoModeRadio.isSelected()) {
			displayMode = 1;
			if(offset!=0) {
				controller.setModes(viewMode,displayMode,projectionMode);
				refreshState();
				return;
			}
		}
		if(manualModeRadio.isSelected()) {
			displayMode = 2;
			if(offset!=0) {
				controller.setModes(viewMode,displayMode,projectionMode);
				refreshState();
				return;
			}
		}
		// Horizontal or vertical switches the view mode to 2, with projection 2 for horizontal and
		// 1 for vertical.
		if(horizontalRadio.isSelected()) {
			viewMode = 2;
			projectionMode = 2;
			if(offset!=0) {
				controller.setModes(viewMode,displayMode,projectionMode);
				refreshState();
				return;
			}
		}
		if(verticalRadio.isSelected()) {
			viewMode = 2;
			projectionMode = 1;
		}
		
		// After the new modes are sent, refreshState reads them back to update the buttons.
		controller.setModes(viewMode,displayMode,projectionMode);
		refreshState();
	}
	
	/**
	 * Static, so the value is shared by all tool bars in the process.
	 */
	private static int mode=0;
	public static void setMode(int mode) {
		MainToolBar.mode = mode;
	}
	public static int getMode() {
		return mode;
	}
	/**
	 * Mode 0 gives an offset of 34, and any other mode gives 0.
	 */
	public static int getOffset() {
		if(getMode()==0) {
			return 34;
		}
		return 0;
	}
	/**
	 * Text table indexed from 0 to 77 throughout the class, filled once by the static block below.
	 */
	private final static String[] strings;
	static {
		// Each decoded segment fills the next slot in order, so indices follow the order of
		// segments across both tables.
		String[] decoded = new String[78];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The mode is set to 23 while the class loads, so getOffset returns 0 until setMode(0) is
		// called.
		setMode(23);
		char segmentLength = '\r';
		int position = -1;
		int key = 49;
		boolean secondPart = false;
		// Two packed tables, each a run of length-prefixed segments
		while (true) {
			position++;
			// The segment length is held in a char. The first length is given here, and each later
			// one is read from the char just after the previous segment.
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the segment, so position
				// 7 reuses the mask of position 0.
				switch (charIndex % 7) {
					case 0:
						mask = 126;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 8;
						break;
					case 4:
						mask = 110;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 35;
						break;
				}
				// Each char is XORed with the table key combined with the positional mask.
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			} while (charIndex < chars.length);
			// Strings are interned, so equal entries share a single instance.
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			// While chars remain, the char at the current position gives the next segment's
			// length.
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			// After the first table ends, the loop restarts on the second table with its own first
			// length and key, and the secondPart flag ends the loop after that table.
			packed = "";
			packedLength = "".length();
			segmentLength = '\f';
			position = -1;
			key = 40;
			secondPart = true;
		}
		strings = decoded;
	}
}
