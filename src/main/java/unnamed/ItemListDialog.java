/*
 * A Swing dialog that lists the items returned by AppContext3 in a scrollable JList, with a detail
 * panel for the selected entry. The constructor builds the list and its listeners, then fills it
 * through reloadItems, which rebuilds the model and restores the selection. showContextMenu offers
 * actions on the selected value: activate it, apply it, and, for ItemEditor values, unregister it.
 * applyItem pushes a value into AppContext3's data and redraws the list. showDetails swaps the
 * detail panel when the selection changes. Layout constraints and menu texts come from the static
 * TEXTS table, filled once when the class loads.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog implements KeyHandler
{
	private static final long	serialVersionUID	= 1L;
	JList<ListItem>				list;
	private JComponent			detailPanel;
	/**
	 * The value whose detail panel is shown; showDetails compares it by identity so the panel is
	 * rebuilt only when the selection really changes.
	 */
	private Element4			currentItem;

	public ItemListDialog(final Frame owner, final String title, final boolean modal)
	{
		super(owner, title, modal);

		this.getContentPane().setLayout(new MigLayout("", s(1), s(6)));

		this.list = new JList<ListItem>();
		final JScrollPane scrollPane = new JScrollPane(this.list);
		this.getContentPane().add(scrollPane, s(9));

		this.list.setCellRenderer(new ItemRenderer2());

		// The selection listener is added before reloadItems runs, so any selection made during
		// the first reload already reaches it.
		this.list.addListSelectionListener(new SelectionRelay(this));

		this.list.addMouseListener(new MouseHandler(this));

		this.setPreferredSize(new Dimension(600, 600));

		reloadItems();

		this.setLocationRelativeTo(owner);

	}

	private static final String[]	TEXTS;

	/**
	 * Rows are 0 to 9; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static final String s(final int row)
	{
		return ItemListDialog.TEXTS[row];
	}

	protected final boolean showContextMenu(final MouseEvent e)
	{
		// Captured once, so every menu action works on the value selected when the menu opened; it
		// is null if nothing was selected.
		final ListItem selectedValue = list.getSelectedValue();
		final Messages selectLabel = new Messages(s(4));
		final MenuEntry selectEntry = new MenuEntry(selectLabel, false, s(5), () -> activateItem(selectedValue));

		final Messages useLabel = new Messages(s(0));
		final MenuEntry useEntry = new MenuEntry(useLabel, true, s(7), () -> applyItem(selectedValue));
		final List<MenuEntry> entries = new ArrayList<MenuEntry>();
		entries.add(selectEntry);
		entries.add(useEntry);
		// instanceof is false for null, so the unregister entry appears only for a selected
		// ItemEditor.
		if (selectedValue instanceof ItemEditor)
		{
			final ItemEditor tool = (ItemEditor) selectedValue;
			final Messages unregisterLabel = new Messages(s(8));
			entries.add(new MenuEntry(unregisterLabel, false, s(2), () ->
			{
				Workspace3.getInstance().unregister(tool);
			}));
		}
		final PopupMenu popupMenu = new PopupMenu(entries);
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
		return true;
	}

	/**
	 * An ItemEditor is opened on the current item's layer; with a nonzero flag the method stops
	 * there. Otherwise it falls through, and a FileTypeSpec creates a new editor on that layer.
	 * Each path ends by applying the list's current selection, which need not be o.
	 */
	protected void activateItem(final ListItem o)
	{
		final Item p = AppContext3.getCurrentItem();
		final int flag = SettingsDialog5.getFlag();
		final Layer2 layer = p.getLayer();
		if ((o instanceof ItemEditor))
		{
			final ItemEditor tool = (ItemEditor) o;
			ItemPersistence.open(tool, layer, tool.getOptions());
			if (flag != 0)
			{
				this.refreshSelected();
				return;
			}
		}
		if ((o instanceof FileTypeSpec))
		{
			ItemEditor.create((FileTypeSpec) o, layer);
		}
		this.refreshSelected();
	}

	public void showDialog()
	{

		// If the dialog is modal, setVisible blocks until it is hidden, so onDialogClosed runs
		// after closing; if not modal, it runs at once.
		Workspace3.getInstance().onDialogOpened();

		this.setVisible(true);

		Workspace3.getInstance().onDialogClosed();
	}

	void reloadItems()
	{
		final int flag = SettingsDialog5.getFlag();
		// The selection is saved first because setModel below clears it.
		ListItem selected = null;
		if (!this.list.isSelectionEmpty())
		{
			selected = this.list.getSelectedValue();
		}
		final FileTypeSpec spec = AppContext3.getData().getCurrentSpec();
		final ListItem[] items = AppContext3.getItems(true);
		final DefaultListModel<ListItem> model = new DefaultListModel<ListItem>();
		// with a zero flag the first pass runs before the bounds check
		boolean checked = flag != 0;
		for (int index = 0; !checked || index < items.length; ++index)
		{
			checked = true;
			model.addElement(items[index]);
		}
		list.setModel(model);
		// With no earlier selection, the entry equal to the current spec is selected. A nonzero
		// flag stops at the first match; with a zero flag every match is selected in turn, so for
		// matches at 2 and 5 index 5 ends up selected.
		if (selected == null)
		{
			boolean checkedIndex = flag != 0;
			for (int itemIndex = 0; !checkedIndex || itemIndex < this.list.getModel().getSize(); ++itemIndex)
			{
				checkedIndex = true;
				final ListItem item = this.list.getModel().getElementAt(itemIndex);
				if (spec.equals(item))
				{
					this.list.setSelectedIndex(itemIndex);
					if (flag != 0)
					{
						break;
					}
				}
			}

		}
		else
		{
			// If no element equals the saved value, the selection stays empty, since setModel
			// cleared it.
			list.setSelectedValue(selected, false);
		}
	}

	private void showDetails()
	{
		final Element4 newSelectedItem = list.getSelectedValue();
		// A null selection keeps the current panel.
		if (this.currentItem != newSelectedItem && newSelectedItem != null)
		{
			final Container contentPane = this.getContentPane();
			if (this.detailPanel != null)
			{
				contentPane.remove(this.detailPanel);
			}
			this.currentItem = newSelectedItem;
			this.detailPanel = DetailFactory.createView(this.currentItem);
			contentPane.add(this.detailPanel, s(3));
			// pack resizes the window to fit the new panel; validate and repaint then lay out and
			// redraw the content pane.
			pack();
			contentPane.validate();
			contentPane.repaint();
		}
	}

	final void refreshSelected()
	{
		applyItem(list.getSelectedValue());
	}

	private void applyItem(final ListItem selectedItem)
	{
		AppContext3.getData().setSelected(selectedItem);

		// Forces the list to redraw so the renderer shows the new selected state.
		list.updateUI();
	}

	final void refreshDetails()
	{
		showDetails();
	}

	@Override
	public boolean isKeyConsumed(final KeyEvent e)
	{
		// Never consumes a key.
		return false;
	}

	public void reloadAll()
	{
		// The model is reloaded first so the details follow the restored selection.
		reloadItems();
		refreshDetails();
	}

	static
	{
		// unpacks the string table: length-prefixed blocks, each char xor-ed with a key and a rotating mask
		final String[] arr = new String[10];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '(';
		// pos starts at -1 so that ++pos skips the length char in front of each block.
		int pos = -1;
		int key = 117;
		boolean lastBlock = false;
		while (true)
		{
			final char[] chars = data.substring(++pos, pos + partLength).toCharArray();
			int index = 0;
			do
			{
				final int mask;
				// The mask repeats every 7 chars, for example index 8 gives 8 % 7 = 1 and mask 55;
				// each char is xor-ed with key ^ mask.
				switch (index % 7)
				{
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 47;
						break;
					case 3:
						mask = 43;
						break;
					case 4:
						mask = 21;
						break;
					case 5:
						mask = 93;
						break;
					default:
						mask = 97;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			arr[count++] = new String(chars).intern();
			// While data remains, the char after the block gives the next block's length.
			if ((pos += partLength) < dataLength)
			{
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			// After the first data string is used up, a second one is read with its own key;
			// lastBlock makes the loop end after it.
			data = "";
			dataLength = data.length();
			partLength = '%';
			pos = -1;
			key = 10;
			lastBlock = true;
		}

		TEXTS = arr;

	}

}
