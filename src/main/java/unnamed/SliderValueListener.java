package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the time slider of the view control frame: the scene node's time is the start plus the slider's seconds. */
class SliderValueListener implements ChangeListener {

	private final ViewControlFrame frame;
	private final long start;

	SliderValueListener(ViewControlFrame frame, long start) {
		this.frame = frame;
		this.start = start;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int seconds = ((JSlider) e.getSource()).getValue();
		frame.sceneNode.getCalendar().setTimeInMillis(start + seconds * 1000L);
		frame.sceneNode.refreshView();
	}
}
