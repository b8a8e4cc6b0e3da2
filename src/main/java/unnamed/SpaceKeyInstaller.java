/*
 * Installs a SpaceBarDispatcher on the current keyboard focus manager while it is being
 * constructed, tying space presses to the given controller.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

public class SpaceKeyInstaller {
	MapController state = null;
	public SpaceKeyInstaller(MapController state) {
		this.state = state;
		installKeyListener();
	}
	   
	private void installKeyListener() {
		try {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().
			addKeyEventDispatcher(new SpaceBarDispatcher(this));
		}
		catch(Exception e) {
			// If registration fails, the error is only logged and no dispatcher is active.
			Log.logger.debug(Log.describe(e));
		}
	}
}
