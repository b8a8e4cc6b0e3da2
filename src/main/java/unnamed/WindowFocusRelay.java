/*
 * Adds the list panel to the project's focus tracker when its window gains focus and removes it
 * when focus is lost.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusRelay implements WindowFocusListener {
	final ListPanel owner;
	private final Project2 context;

	WindowFocusRelay(final ListPanel owner, final Project2 context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		context.getFocusTracker().remove(owner);
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		context.getFocusTracker().add(owner);
	}
}
