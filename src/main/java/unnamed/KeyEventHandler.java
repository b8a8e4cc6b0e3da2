package unnamed;

import java.awt.event.KeyEvent;

/** A window registered with the workspace that holds back navigation keys while it is busy. */
public interface KeyEventHandler {

	/** @return whether the key is a navigation key that the window holds back now */
	boolean isNavigationKey(KeyEvent keyEvent);

	/** @return whether the window has no work going on */
	boolean isNotBusy();
}
