package unnamed;

import javax.swing.JToggleButton;

/** The model of a radio button that stands for a batch mode. */
class ModeButtonModel extends JToggleButton.ToggleButtonModel {
	private static final long serialVersionUID = 1L;

	final Mode mode;

	ModeButtonModel(Mode mode) {
		this.mode = mode;
	}
}
