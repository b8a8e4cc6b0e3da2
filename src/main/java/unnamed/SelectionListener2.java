/*
 * Updates the main frame's selection count from the result table after each selection change.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionListener2 implements ListSelectionListener
{
	final MainFrame3 owner;

	SelectionListener2(MainFrame3 ls)
	{
		super();
		owner = ls;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Skips the intermediate events of a drag, so the count is updated once the selection
		// settles.
		if (!e.getValueIsAdjusting())
		{
			owner.updateSelectionCount(owner.resultTable.getTable());
		}
	}
}
