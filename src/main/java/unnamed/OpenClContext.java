package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Builds the graphics settings panel anew each time it is shown, so that it offers the choices and shows the
 * values that hold then (e.g. after another OpenCL device was chosen). Not to be confused with the OpenCL
 * context of the caches, app.fs.OpenClContext.
 */
class OpenClContext extends ComponentAdapter {
	private final SettingsPanel2 owner;

	OpenClContext(SettingsPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		owner.removeComponentListener(this);
		owner.removeAll();
		owner.buildPanel();
		owner.revalidate();
		owner.repaint();
	}
}
