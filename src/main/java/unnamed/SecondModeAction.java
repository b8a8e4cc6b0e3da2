package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Shows or hides the axes of the scene view. The button's selection tells which. */
class SecondModeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	SecondModeAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean on = !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
		owner.controller.setShowAxes(on);
		owner.controller.refreshView();
	}
}
