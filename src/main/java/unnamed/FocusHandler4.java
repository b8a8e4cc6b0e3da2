package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Has the window that got the focus asked about pressed keys before the other key handlers. */
class FocusHandler4 extends WindowAdapter {
	private final KeyHandler handler;

	FocusHandler4(KeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		Workspace3 workspace = Workspace3.getInstance();
		workspace.unregister(handler);
		workspace.register(handler);
	}
}
