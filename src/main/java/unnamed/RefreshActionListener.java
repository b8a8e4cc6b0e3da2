/*
 * Action listener that repopulates the main frame's result table each time its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener
{
	final MainFrame3 owner;

	RefreshActionListener(MainFrame3 ls)
	{
		super();
		owner = ls;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.populateTable();
	}
}
