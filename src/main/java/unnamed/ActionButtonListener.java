package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** Has the window of a tool bar perform the command of the tool bar's action button. */
public class ActionButtonListener implements ActionListener {

	private final OptionToolbar owner;
	private final String command;

	/**
	 * @param guard   a control array of the caller
	 * @param command the command performed (the name of an {@link ActionType})
	 * @param button  the button heard
	 */
	public ActionButtonListener(OptionToolbar owner, int[] guard, String command, JButton button) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.getHost().handleCommand(command);
	}
}
