package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Shows the details of the item picked in the account history panel's item list. */
class DispatchWithOwnerListener implements ActionListener {
	final HistoryPanel owner;

	DispatchWithOwnerListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Item3 item = owner.itemsByName.get((String) owner.itemCombo.getSelectedItem());
		if (item == null)
			return;
		JComponent details = DetailFactory.createView(item);
		JOptionPane.showMessageDialog(owner, details != null ? details : item.getName(), item.getName(),
				JOptionPane.PLAIN_MESSAGE);
	}
}
