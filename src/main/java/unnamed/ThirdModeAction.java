package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Fits the camera of the scene view to the selected element again. */
class ThirdModeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final MainToolBar owner;

	ThirdModeAction(MainToolBar owner, String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.controller.updateCamera();
	}
}
