package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/** Shows the extra controls of the account history panel while their checkbox is ticked, and hides them else. */
class AutoToggleListener implements ActionListener {
	final HistoryPanel owner;

	AutoToggleListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (((JCheckBox) e.getSource()).isSelected())
			owner.detailGroup.add(owner.extraPanel);
		else
			owner.detailGroup.remove(owner.extraPanel);
		owner.detailGroup.validate();
		owner.detailGroup.repaint(50L);
		owner.validate();
		owner.repaint(50L);
	}
}
