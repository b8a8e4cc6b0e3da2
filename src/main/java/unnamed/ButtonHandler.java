package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the account editor's description in a message window. */
class ButtonHandler extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final BaseEntryPanel owner;
	private final String title;

	ButtonHandler(BaseEntryPanel owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner, owner.buildDescription(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
