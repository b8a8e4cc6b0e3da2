package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class ToggleAction extends AbstractAction {

	final ResultFrame target;

	ToggleAction(ResultFrame to, String text) {
		super(text);
		target = to;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.setFirstToggle(!target.isFirstToggle());
		target.refreshSelection(false);
	}
}
