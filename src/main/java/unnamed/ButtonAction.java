package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the reminder editor's summary in a message window. */
class ButtonAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ReminderEditorFrame owner;
	private final String title;

	ButtonAction(ReminderEditorFrame owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner, owner.buildSummary(), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
