package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Shows the account history panel's add and remove buttons while its "automatic" checkbox is cleared, and hides
 * them while it is ticked.
 */
class AutoCheckListener implements ActionListener {
	final HistoryPanel owner;
	private final JPanel buttons;

	AutoCheckListener(HistoryPanel owner, JPanel buttons) {
		this.owner = owner;
		this.buttons = buttons;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((JCheckBox) e.getSource()).isSelected())
			owner.mainPanel.remove(buttons);
		else
			owner.mainPanel.add(buttons);
		owner.mainPanel.validate();
		owner.mainPanel.repaint(50L);
		owner.validate();
		owner.repaint(50L);
	}
}
