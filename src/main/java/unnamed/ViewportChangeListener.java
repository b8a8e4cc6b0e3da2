package unnamed;

import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the calendar view told of the part of it that its scroll pane shows. */
class ViewportChangeListener implements ChangeListener {
	final CalendarView owner;

	ViewportChangeListener(CalendarView owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.viewBounds = ((JViewport) e.getSource()).getViewRect();
		owner.repaint();
	}
}
