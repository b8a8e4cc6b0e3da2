package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Draws the calendar view again when its size changes, so its cells fit the new width. */
class ComponentSizeListener extends ComponentAdapter {
	final CalendarView owner;

	ComponentSizeListener(CalendarView owner) {
		this.owner = owner;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		owner.repaint();
	}
}
