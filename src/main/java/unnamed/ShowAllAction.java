package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Switches the highlights of the selected element in the scene view on or off. The button's selection tells which. */
class ShowAllAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	ShowAllAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean on = !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
		owner.controller.setShowHighlights(on);
		owner.controller.refreshView();
	}
}
