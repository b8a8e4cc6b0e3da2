/*
 * Declares the single callback that receives SceneEvent objects; EventAdapter supplies an empty
 * default.
 */
package unnamed;

import java.util.EventListener;

public interface SceneListener extends EventListener {
	
	public void handleEvent(SceneEvent e);
}
