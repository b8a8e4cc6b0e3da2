package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a component (a panel, a window) out again and draws it anew after it has been resized. */
public class ResizeHandler extends ComponentAdapter {

	private final Component component;

	public ResizeHandler(Component component) {
		this.component = component;
	}

	/** @param host the host the window belongs to */
	public ResizeHandler(Component component, AppHost host) {
		this(component);
	}

	@Override
	public void componentResized(ComponentEvent e) {
		component.validate();
		component.repaint();
	}
}
