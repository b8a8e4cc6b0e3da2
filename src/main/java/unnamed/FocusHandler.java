package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Registers the frame as key handler with the workspace while it has the focus.
 */
class FocusHandler implements WindowFocusListener {
	final BaseFrame owner;

	FocusHandler(BaseFrame owner) {
		this.owner = owner;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		if (Workspace3.getInstance() != null)
			Workspace3.getInstance().registerKeyHandler(owner);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		if (Workspace3.getInstance() != null)
			Workspace3.getInstance().unregisterKeyHandler(owner);
	}
}
