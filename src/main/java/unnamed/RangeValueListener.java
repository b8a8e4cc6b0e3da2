package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies a transform slider of the view control frame: a rotation slider turns the node about its axis by the
 * slider's distance from its middle (degrees), a translation slider moves it by that distance; the frame then
 * shows the node anew.
 */
class RangeValueListener implements ChangeListener {

	private final ViewControlFrame frame;
	private final int middle;
	private final ChannelValue channel;

	RangeValueListener(ViewControlFrame frame, int middle, ChannelValue channel) {
		this.frame = frame;
		this.middle = middle;
		this.channel = channel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		int value = ((JSlider) e.getSource()).getValue();
		ChannelSet channels = frame.sceneNode.getChannels();
		if (channel == channels.rotationX || channel == channels.rotationY || channel == channels.rotationZ) {
			frame.angle = Math.toRadians(value - middle);
			frame.center.set(channel == channels.rotationX ? 1 : 0, channel == channels.rotationY ? 1 : 0,
					channel == channels.rotationZ ? 1 : 0);
			if (channel == channels.rotationX)
				frame.rotationX = value;
			else if (channel == channels.rotationY)
				frame.rotationY = value;
			else
				frame.rotationZ = value;
		} else if (channel == channels.translationX) {
			frame.pivot.x = value - middle;
		} else if (channel == channels.translationY) {
			frame.pivot.y = value - middle;
		} else if (channel == channels.translationZ) {
			frame.pivot.z = value - middle;
		}
		frame.updateView(false, true);
	}
}
