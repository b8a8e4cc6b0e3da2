package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the interval frame: the clock goes back to the start of its range. */
class ResetAction2 extends AbstractAction {
	final IntervalFrame owner;

	ResetAction2(final IntervalFrame owner, final String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (owner.listener != null && owner.listener.getStart() != null)
			owner.listener.setCurrentTime(owner.listener.getStart().getTime());
	}
}
