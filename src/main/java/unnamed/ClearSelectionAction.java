/*
 * Swing action that clears the stored selection's active panel by passing a null Panel4 to
 * setActivePanel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearSelectionAction extends AbstractAction {
	final SelectionOwner owner;
	/**
	 * This must be an ActiveComponent when the action fires, or the cast in actionPerformed throws
	 * ClassCastException.
	 */
	private final Element4 selection;

	ClearSelectionAction(SelectionOwner owner, String name, Element4 selection) {
		super(name);
		this.owner = owner;
		this.selection = selection;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		((ActiveComponent)selection).setActivePanel((Panel4)null);
	}
}
