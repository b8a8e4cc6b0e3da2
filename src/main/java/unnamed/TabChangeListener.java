package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shows the text about the tab chosen in the main window on its message button; for another window, runs what
 * it does when its tab changes.
 */
class TabChangeListener implements ChangeListener {

	private final MainFrame4 frame;
	private final Runnable onChange;

	TabChangeListener(MainFrame4 frame) {
		this.frame = frame;
		this.onChange = null;
	}

	/** @param onChange what the window does when another tab is chosen */
	TabChangeListener(Runnable onChange) {
		this.frame = null;
		this.onChange = onChange;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (onChange != null)
			onChange.run();
		else if (frame.actionButton != null)
			frame.actionButton.setText(frame.lastTitle());
	}
}
