package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
class NoOpAction2 extends AbstractAction {

	final BaseFrame owner;

	NoOpAction2(BaseFrame owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// does nothing
	}
}
