/*
 * Shows a modal dialog where the user reviews, edits and adds the entries of an ActiveComponent in
 * a sortable table, then writes the changes back or discards them. The constructor builds the
 * layout, fills the EntryTable from the model's entries, and wires the buttons, the Escape key and
 * a selection listener. updateSelection keeps the add and edit buttons in step with the model's
 * editable flag and the selected row. confirm copies table rows onto the model by position before
 * hiding, cancel only hides, and isConfirmed reports which of the two closed the dialog. UI text
 * and layout constraints come from the strings table built in the static initializer.
 */
package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * GUI class for the entry list dialog.
 */
public class EntryListDialog extends JDialog implements PathListener
{
	private static final long serialVersionUID = 2627537664082565699L;

	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel headerLabel;
	private JButton addButton;
	private JButton editButton;
	private JLabel statusLabel;

	private Item3 selectedEntry;
	private ActiveComponent dataModel;
	private EntryTable entryTable;
	ActionListener escapeListener;
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Set false in the constructor and in cancel, and set true only at the end of confirm, so it
	 * tells whether the last close came from OK.
	 */
	private boolean confirmed;

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// The launcher is queued on the Swing event thread, where Swing components must be
		// created.
		EventQueue.invokeLater(new EntryListDialogLauncher());
	}

	/**
	 * Create the dialog.
	 */
	public EntryListDialog(@Tracked ActiveComponent dataModel, @Marked Window parentWindow)
	{
		// APPLICATION_MODAL blocks input to every other window of the application while this
		// dialog is shown.
		super(parentWindow, ModalityType.APPLICATION_MODAL);

		// Escape and the Cancel button both call cancel, so either path leaves confirmed false.
		escapeListener = escapeEvent -> { cancel(); };

		// Dispose the window on close, not hide it
		confirmed = false;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		// Set title
		setTitle(Messages2.getString(strings[34]));
		// Any exception during construction is logged with its message and swallowed, so the
		// constructor still returns; the button handlers below dereference entryTable, addButton
		// and editButton.
		try {
			// Store a reference to the data model
			this.dataModel = dataModel;
	
			// Capture "ESC" key press to close dialog
			KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
			// WHEN_IN_FOCUSED_WINDOW fires the binding whichever child component has focus, not
			// only the root pane.
			rootPane.registerKeyboardAction(escapeListener,escape,JComponent.WHEN_IN_FOCUSED_WINDOW);
		
			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(strings[14], strings[22], strings[23]));
			
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[18]);
			contentPanel.setLayout(new MigLayout(strings[29], strings[10], strings[25]));
			// Title
			headerLabel = new JLabel(Messages2.getString(strings[20]));
			headerLabel.setFont(new Font(strings[1], Font.BOLD, 12));
			contentPanel.add(headerLabel, strings[12]);
			{
				// Edit & Add buttons
				editButton = new JButton(Messages2.getString(strings[13]));
				editButton.addActionListener(event -> {
					// This is -1 with no selection, but the button starts disabled and
					// updateSelection enables it only for a selected, enabled entry in an editable
					// model.
					int row = entryTable.getTable().getSelectedRow();
					// Only edit entries that are enabled
					if (EntryListDialog.this.dataModel.getAvailability(row) == Availability.ENABLED) {
						entryTable.getEditor().editRow(row);
					}
					updateRowCount();
				});
				editButton.setIcon(IconLoader.loadIconFromParts(strings[0],
						strings[8], 24));
				contentPanel.add(editButton, strings[6]);

				addButton = new JButton(" "
						+ Messages2.getString(strings[31]));
				addButton.setIcon(IconLoader.loadIconFromParts(strings[27],
						strings[21], 16));
				addButton.addActionListener(event -> {
					// A blank entry is appended as the last table row.
					entryTable.addEntry(new Item3());
					updateRowCount();

					// Put the editor directly into edit mode
					
					// Scroll to bottom of the table, and put the newly added
					// row into edit mode
					JXTable table = entryTable.getTable();
					// The new row is taken as the last view row, so with 5 rows after adding, row
					// is 4; the name column is mapped from model to view index because the ID and
					// edit mode columns are hidden.
					int row = table.getRowCount() - 1;
					int col = table.convertColumnIndexToView(EntryColumn.nameColumn.getIndex());
					entryTable.getTable().setRowSelectionInterval(row, row);
					editCell(table, row, col);
				});
				contentPanel.add(addButton, strings[32]);
			}

			// Create the table
			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, strings[2]);
			tablePanel.setLayout(new MigLayout(strings[29], strings[23], strings[17]));

			// Add the scroller
			{
				JScrollPane scrollPane = new JScrollPane();
				tablePanel.add(scrollPane, strings[15]);

				// Add the table
				entryTable = new EntryTable();
				// Placing the table as the viewport view lets it scroll and shows its header in
				// the scroll pane.
				scrollPane.setViewportView(entryTable.getTable());

				statusLabel = new JLabel(strings[7]);
				contentPanel.add(statusLabel, strings[16]);
			}

			// Enable row selection functionality for entry table
			entryTable.getTable().getSelectionModel().addListSelectionListener(new EntrySelectionListener(this));

			// Hide ID & Edit mode columns
			entryTable.hideColumn(EntryColumn.idColumn.getIndex());
			entryTable.hideColumn(EntryColumn.editModeColumn.getIndex());

			// Get the column model for the table
			TableColumnModel columnModel = entryTable.getTable().getColumnModel();

			columnModel.getColumn(EntryColumn.activeColumn.getIndex()).setPreferredWidth(10);
			columnModel.getColumn(EntryColumn.idColumn.getIndex()).setPreferredWidth(20);
			columnModel.getColumn(EntryColumn.nameColumn.getIndex()).setPreferredWidth(100);
			columnModel.getColumn(EntryColumn.XColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(EntryColumn.YColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(EntryColumn.ZColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(EntryColumn.commentColumn.getIndex()).setPreferredWidth(200);

			// Clicking a header sorts rows from here on, so view row order can differ from model
			// order.
			entryTable.getTable().setAutoCreateRowSorter(true);

			// Center the dialog on the parent window
			setLocationRelativeTo(parentWindow);

			// Entries are added in model order, so before any sort table row i matches model entry
			// i, which confirm relies on.
			for (Item3 entry:this.dataModel.getEntries()) {
				entryTable.addEntry(entry);
			}

			// Set current entries
			entryTable.setCurrentEntries(this.dataModel.getCurrentEntries());
			// Edit stays disabled until a selection enables it through updateSelection.
			editButton.setEnabled(false);

			{
				buttonPanel = new JPanel();
				contentPanel.add(buttonPanel, strings[11]);
				buttonPanel.setLayout(new MigLayout(strings[29], strings[5], strings[23]));
				{
					cancelButton = new JButton(Messages2.getString(strings[9]));
					cancelButton.addActionListener(event -> { cancel(); });
					cancelButton.setIcon(IconLoader.loadIconFromParts(strings[27], strings[3], 16));
					buttonPanel.add(cancelButton, strings[4]);
				}

				okButton = new JButton(Messages2.getString(strings[26]));
				okButton.addActionListener(event -> { confirm(); });
				
				okButton.setIcon(IconLoader.loadIconFromParts(strings[27], strings[33], 16));
				buttonPanel.add(okButton, strings[28]);
			}
		} catch (Exception e) {
			// Only the prefixed exception message is logged, not the stack trace.
			LoggingAdapter.logger.error(strings[19] + e.getMessage());
		}
	}

	/**
	 * Setup cell edit mode, focus on the editor, and have the editor fully selected.
	 */
	private void editCell(JXTable table, int row, int col)
	{
		// The cell is scrolled into view first so the editor opens on screen; changeSelection with
		// both flags false makes this cell the only selection.
		table.scrollRectToVisible(new Rectangle(table.getCellRect(row, col, true)));
		table.changeSelection(row, col, false, false);
		// If editing does not start, getEditorComponent is null and the instanceof test below
		// skips the text handling.
		table.editCellAt(row, col);

		// Select the text
		Component comp = table.getEditorComponent();
		if (comp instanceof JTextField) {
			comp.requestFocusInWindow();
			JTextField textField = (JTextField)comp;
			// Prefills a prefix plus the one-based row number, e.g. row 4 gives the prefix
			// followed by 5, then selects it all so typing replaces it.
			textField.setText(strings[24] + (row+1));
			textField.selectAll();
		}
	}

	protected void updateSelection()
	{
		int row = entryTable.getTable().getSelectedRow();
		selectedEntry = entryTable.getTableModel().getEntry(row);
		
		// Edit button only enabled when selection is editable
		boolean selectedEnabled = (selectedEntry != null) && dataModel.isEditable()
				&& selectedEntry.isEnabled();
		
		// Adding depends only on the model being editable, while editing also needs a non-null,
		// enabled selected entry.
		addButton.setEnabled(dataModel.isEditable());
		editButton.setEnabled(selectedEnabled);
	}

	public void cancel()
	{
		confirmed = false;
		// Hiding goes through the overridden setVisible so the workspace is notified; the dialog
		// is not disposed.
		setVisible(false);
	}

	public void confirm()
	{
		// Rows are matched to original entries by index: below originalListSize an enabled
		// original is overwritten in place with copyFrom and a disabled one is left untouched;
		// rows past that size are appended as copies. With 3 original entries and 5 rows, rows 3
		// and 4 are appended.
		List<Item3> resultList = entryTable.getEntries();
		
		int originalListSize = dataModel.getEntryCount();
		int newListSize = resultList.size();
		
		int userDefinedCount = 0;
		
		boolean breakTheCycle = EntryColumn.getObservableHolders() != null;
		
		if (breakTheCycle) {
			ObservableHolder.setDefaultKey("");
		}
		
		// Update all edited and added entries
		for (int i = 0; i < newListSize; i++) {
			Item3 entry = resultList.get(i);
			if (i < originalListSize) {
				// Only enabled entries are replaced
				Item3 originalEntry = dataModel.getEntry(i);
				if (originalEntry.isEnabled()) {
					originalEntry.copyFrom(entry);
					if (breakTheCycle) {
						dataModel.addEntry(entry.copy());
					}
				}
			} else {
				// Add all entries beyond the original list size
				dataModel.addEntry(entry.copy());
			}
			// Counted over every table row, including rows whose disabled original was not
			// overwritten.
			if (entry.getOrigin() == EntryOrigin.USER_DEFINED) {
				userDefinedCount++;
			}
		}
		
		// Store the number of user-defined entries in the data model
		dataModel.setUserDefinedCount(userDefinedCount);

		// Replace the ignore set
		dataModel.setIgnoreSet(entryTable.getIgnoreSet(),true);

		// The model is marked unmodified once the table contents have been written back.
		dataModel.setModified(false);

		// Close the dialog
		confirmed = true;
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		boolean breakTheCycle = EntryColumn.getObservableHolders() != null;
		
		// Workspace hooks are skipped when no instance exists; they run before super.setVisible
		// because showing a modal dialog blocks until it is hidden.
		if (Workspace3.getInstance() != null) {
			if (visible) {
				Workspace3.getInstance().onDialogOpened();
				if (breakTheCycle) {
					Workspace3.getInstance().onDialogClosed();
				}
			} else {
				Workspace3.getInstance().onDialogClosed();
			}
		}
		super.setVisible(visible);
	}

	@Override
	public void onDataChanged(PathEvent event)
	{
		// Refresh the entry list when the data changes
		entryTable.refresh();
	}
	
	/**
	 * The status text is a prefix plus the current view row count.
	 */
	private void updateRowCount() {
		String rowCountStr = strings[30]
						+ entryTable.getTable().getRowCount();
		statusLabel.setText(rowCountStr);
	}
	private static final String[] strings;
	static {
		// Builds the 35-entry table from two encoded pools: the first chunk length is the initial
		// c, each later length is the character just before its chunk, and each character is XORed
		// with the pool key and one of seven masks picked by its position modulo 7.
		String k = "";
		int i3 = k.length();
		String[] strings_ = new String[35];
		int char1 = 0;
		char c = 16;
		int key = 7;
		boolean secondPool = false;
		int i = -1;
		while (true) {
			i++;
			char[] imArr = k.substring(i,i+c).toCharArray();
			// Each character is XORed with the pool key and a rotating mask
			int j = 0;
			do {
				char c1 = imArr[j];
				
				switch (j%7) {
				case 0:
					c1 ^= key ^ 44;
					break;
				case 1:
					c1 ^= key ^ 12;
					break;
				case 2:
					c1 ^= key ^ 38;
					break;
				case 3:
					c1 ^= key ^ 30;
					break;
				case 4:
					c1 ^= key ^ 77;
					break;
				case 5:
					c1 ^= key ^ 2;
					break;
				default:
					c1 ^= key ^ 88;
					break;
				}
				imArr[j] = c1;
				j++;
			} while (j < imArr.length);
			
			// Interned so decoded strings share the same instances as equal literals.
			strings_[char1++] = new String(imArr).intern();
			i+=c;
			if (i < i3) {
				c = k.charAt(i);
				continue;
			}
			if (secondPool) {
				break;
			}
			// Continue with the second pool
			secondPool = true;
			k = "";
			i3 = k.length();
			c = 12;
			i = -1;
			key = 34;
		}
		strings= strings_;
	}
}
