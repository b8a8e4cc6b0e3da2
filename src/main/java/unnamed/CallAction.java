package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class CallAction extends AbstractAction {

	final CallTarget target;

	CallAction(CallTarget to, String text) {
		super(text);
		target = to;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.performAction();
	}
}
