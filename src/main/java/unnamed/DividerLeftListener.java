package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * When the left button of a split pane's divider moved the divider, the right one is offered instead and the
 * window performs the command.
 */
public class DividerLeftListener implements ActionListener {

	private final OptionToolbar owner;
	private final String command;
	private final JButton button;

	/** @param guard a control array of the caller */
	public DividerLeftListener(OptionToolbar owner, int[] guard, String command, JButton button) {
		this.owner = owner;
		this.command = command;
		this.button = button;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void actionPerformed(ActionEvent event) {
		button.setVisible(false);
		if (owner.dividerRightButton != null)
			owner.dividerRightButton.setVisible(true);
		owner.getHost().handleCommand(command);
	}
}
