package unnamed;

import java.awt.Graphics2D;

/**
 * Draws over the views of a workspace: registered with the workspace, it is asked for each view whether it
 * draws there, and then draws over the view's picture.
 */
public interface CommandListener {

	/** @return whether this draws over the device's view */
	boolean accepts(DeviceInfo deviceInfo);

	/**
	 * Draws over the view of the device.
	 *
	 * @return whether the view has to be drawn again soon
	 */
	boolean render(Graphics2D graphics, PanelType panelType, DeviceInfo deviceInfo);
}
