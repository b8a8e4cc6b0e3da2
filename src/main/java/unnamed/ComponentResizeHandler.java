package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a window out again after it has been resized. */
public class ComponentResizeHandler extends ComponentAdapter {

	private final Window window;

	public ComponentResizeHandler(Window window) {
		this.window = window;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		window.validate();
	}
}
