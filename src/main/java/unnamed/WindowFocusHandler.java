package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Makes the owner the workspace's front window when it gains the focus (owners that hold back keys). */
class WindowFocusHandler implements WindowFocusListener {

	private final Object owner;

	WindowFocusHandler(Object owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (owner instanceof KeyEventHandler)
			Workspace3.getInstance().addWindow((KeyEventHandler) owner);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
	}
}
