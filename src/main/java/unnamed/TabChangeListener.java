package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the text about the tab chosen in the main window on its message button. */
class TabChangeListener implements ChangeListener {

	private final MainFrame4 frame;

	TabChangeListener(MainFrame4 frame) {
		this.frame = frame;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (frame.actionButton != null)
			frame.actionButton.setText(frame.lastTitle());
	}
}
