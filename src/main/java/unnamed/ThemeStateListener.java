/*
 * Stores its owning SceneDialog; the propertyChange handler does nothing with any event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeStateListener implements PropertyChangeListener {
	final SceneDialog owner;
	ThemeStateListener(SceneDialog o) { 
		owner = o;
	}

	@Override public void propertyChange(PropertyChangeEvent event) {
	}
}
