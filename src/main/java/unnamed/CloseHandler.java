package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes a window whose own close operation does nothing: it is disposed of when the user closes it. */
public class CloseHandler extends WindowAdapter {

	private final Window window;

	public CloseHandler(Window window) {
		this.window = window;
	}

	/** The creator window asks first when it is still working (see {@link CreatorWindow#confirmExit()}). */
	@Override
	public void windowClosing(WindowEvent e) {
		if (window instanceof CreatorWindow)
			((CreatorWindow) window).confirmExit();
		else
			window.dispose();
	}
}
