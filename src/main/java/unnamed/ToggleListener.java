package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** Shows the row of date buttons of the account editor while its checkbox is ticked, and hides it else. */
class ToggleListener implements ActionListener {
	final BaseEntryPanel owner;
	private final JPanel panel;

	ToggleListener(final BaseEntryPanel owner, final JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JCheckBox checkBox = (JCheckBox) e.getSource();
		if (checkBox.isSelected())
			owner.detailGroup.add(panel);
		else
			owner.detailGroup.remove(panel);
		owner.detailGroup.validate();
		owner.detailGroup.repaint(50L);
		owner.validate();
		owner.repaint(50L);
	}
}
