/*
 * Keeps the SceneDialog it was built for; propertyChange ignores every event it receives.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeSettingsListener implements PropertyChangeListener {
	final SceneDialog owner;
	ThemeSettingsListener(SceneDialog o) { 
		owner = o;
	}

	@Override public void propertyChange(PropertyChangeEvent evt) {
	}
}
