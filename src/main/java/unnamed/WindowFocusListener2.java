package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

/**
 * While the window has the focus, the keys typed into it are left to it: a key handler registered with the
 * workspace takes them.
 */
class WindowFocusListener2 implements WindowFocusListener {
	private final KeyHandler windowKeys;

	WindowFocusListener2(Window window) {
		this.windowKeys = e -> e.getComponent() != null && SwingUtilities.getWindowAncestor(e.getComponent()) == window;
	}

	@Override
	public void windowGainedFocus(WindowEvent e) {
		Workspace3.getInstance().registerKeyHandler(windowKeys);
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		Workspace3.getInstance().unregisterKeyHandler(windowKeys);
	}
}
