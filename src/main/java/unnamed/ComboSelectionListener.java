package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Puts the preferences picked in the choice panel's combo box in use. */
class ComboSelectionListener implements ActionListener {
	private final ChoicePanel panel;

	ComboSelectionListener(ChoicePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object selected = panel.comboBox.getSelectedItem();
		if (selected instanceof Preferences)
			AppHolder.getInstance().setCurrent((Preferences) selected);
	}
}
