package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Shows or hides the grid of the scene view. The button's selection tells which. */
class FirstModeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	FirstModeAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean on = !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
		owner.controller.setShowGrid(on);
		owner.controller.refreshView();
	}
}
