package unnamed;

import javax.swing.JPanel;

/** A panel that controls a piece of work: it knows whether the work runs and can stop it. */
public class ControlPanel2 extends JPanel {
	private static final long serialVersionUID = 1L;

	private boolean running;

	/** Where the panel's notices go: the workspace's services. */
	final ServiceRegistry messenger = Workspace3.getInstance().getServices();

	/** @return whether the work runs */
	public boolean isRunning() {
		return running;
	}

	/** Marks the work as running or not; listeners of the "running" property hear of it. */
	public void setRunning(boolean running) {
		boolean old = this.running;
		this.running = running;
		firePropertyChange("running", old, running);
	}

	/** Stops the work. */
	public void stop() {
		setRunning(false);
	}

	/** Shows the current state anew. */
	public void refresh() {
		revalidate();
		repaint();
	}
}
