package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/** Lists the items of the profile picked in the account history panel in its second item list. */
class ProfileSelectListener implements ActionListener {
	final HistoryPanel owner;

	ProfileSelectListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		if (owner.secondItemCombo == null)
			return;
		Account profile = owner.profiles.get((String) owner.profileCombo.getSelectedItem());
		ActiveComponent component = profile != null ? FormatUtils.findActiveComponent(profile.getActor()) : null;
		owner.secondItemsByName.clear();
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		if (component != null) {
			for (Item3 item : component.getEntries()) {
				owner.secondItemsByName.put(item.getName(), item);
				model.addElement(item.getName());
			}
		}
		owner.secondItemCombo.setModel(model);
	}
}
