package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Flips the result frame's second toggle flag and refreshes its selection. */
@SuppressWarnings("serial")
class SecondToggleAction extends AbstractAction {

	final ResultFrame target;

	SecondToggleAction(ResultFrame to, String text) {
		super(text);
		target = to;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.setSecondToggle(!target.isSecondToggle());
		target.refreshSelection(false);
	}
}
