/*
 * Enables or disables the owner window's bounds panel to match whether the toggle button that sent
 * the change event is now selected.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CheckBoxListener implements ChangeListener {
    final CreatorWindow owner;

    CheckBoxListener(final CreatorWindow owner) {
        this.owner = owner;
    }

    @Override
	public void stateChanged(ChangeEvent ce) {
		AbstractButton btn = (AbstractButton) ce.getSource();
		ButtonModel model = btn.getModel();
        boolean selected = model.isSelected();
        // Swing change events also fire for rollover and press, so the panel state is set again on
        // those events with the same value.
        this.owner.setContainerEnabled(this.owner.boundsPanel, selected);
	}
}
