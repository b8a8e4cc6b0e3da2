/*
 * Carries the PropertyMap an event concerns to SceneListener implementations through getTarget.
 */
package unnamed;

import unnamed.PropertyMap;

public class SceneEvent {
	
	private PropertyMap target=null;
	
	
	public SceneEvent(PropertyMap obj) {
		target=obj;
	}
	
	
	public PropertyMap getTarget() {
		return target;
	}
}
