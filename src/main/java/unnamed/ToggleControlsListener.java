package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the item controls of the account history panel while their checkbox is ticked, and hides them else. */
class ToggleControlsListener implements ActionListener {
	final HistoryPanel owner;

	ToggleControlsListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean show = owner.previewCheck.isSelected();
		owner.statusLabel.setVisible(show);
		owner.itemCombo.setVisible(show);
		owner.editButton.setVisible(show);
		owner.detailLabel.setVisible(show);
		owner.secondItemCombo.setVisible(show);
		owner.addButton.setVisible(show);
		owner.extraPanel.validate();
		owner.extraPanel.repaint(50L);
	}
}
