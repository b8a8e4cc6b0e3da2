package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window that the workspace asks about key events while it is registered.
 */
public interface KeyHandler {

	/**
	 * @return true if this handler takes the key, so the workspace leaves it alone
	 */
	boolean isKeyConsumed(KeyEvent e);
}
