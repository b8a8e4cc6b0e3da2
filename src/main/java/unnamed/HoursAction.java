package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Toolbar action of the interval frame: the clock's interval is counted in hours. */
class HoursAction extends AbstractAction {
	final IntervalFrame owner;

	HoursAction(final IntervalFrame owner, final String title) {
		super(title);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (owner.listener != null)
			owner.listener.setUnit(Unit.HOURS);
	}
}
