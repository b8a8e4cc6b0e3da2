/*
 * Calls refreshDetails on its ItemListDialog for every selection event, including those fired
 * while the selection is still adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRelay implements ListSelectionListener
{

	final ItemListDialog owner;
	SelectionRelay(ItemListDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		owner.refreshDetails();
	}

}
