package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the window in front of the others while its mode button is selected. */
class AlwaysOnTopAction2 extends AbstractAction {

	private static final long serialVersionUID = 1L;
	private final MainWindow5 owner;

	AlwaysOnTopAction2(MainWindow5 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MainWindow5.alwaysOnTop = owner.modeButton.isSelected();
		if (owner.frame != null)
			owner.frame.setAlwaysOnTop(MainWindow5.alwaysOnTop);
	}
}
