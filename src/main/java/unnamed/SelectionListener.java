package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener implements ListSelectionListener
{
	final MainWindow4 owner;

	SelectionListener(MainWindow4 window)
	{
		super();
		owner = window;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			owner.refreshRemoveButton(owner.itemTable.getTable());
		}
	}
}
