package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Draws the calendar view again when it gets or loses the focus. */
class FocusTracker implements FocusListener {
	final CalendarView owner;

	FocusTracker(CalendarView owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.repaint();
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.repaint();
	}
}
