package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a copy of the item picked in the account history panel's second item list (an item of the other profile)
 * to the items of the account, and lists it in the first item list.
 */
class SelectionDispatchListener implements ActionListener {
	final HistoryPanel owner;

	SelectionDispatchListener(HistoryPanel owner) {
		this.owner = owner;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		Item3 item = owner.secondItemsByName.get((String) owner.secondItemCombo.getSelectedItem());
		ActiveComponent component = FormatUtils.findActiveComponent(owner.account.getActor());
		if (item == null || component == null)
			return;
		Item3 copy = new Item3();
		copy.copyFrom(item);
		component.addEntry(copy);
		owner.itemsByName.put(copy.getName(), copy);
		owner.itemCombo.addItem(copy.getName());
	}
}
