package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Flips the result frame's third toggle flag and refreshes its selection. */
@SuppressWarnings("serial")
class ThirdToggleAction extends AbstractAction {

	final ResultFrame target;

	ThirdToggleAction(ResultFrame to, String text) {
		super(text);
		target = to;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.setThirdToggle(!target.isThirdToggle());
		target.refreshSelection(false);
	}
}
