package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFileChooser;

/** Lays a file chooser out again after it has been resized. */
class ResizeListener2 extends ComponentAdapter {
	private final JFileChooser chooser;

	ResizeListener2(JFileChooser chooser) {
		this.chooser = chooser;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		chooser.revalidate();
		chooser.repaint();
	}
}
