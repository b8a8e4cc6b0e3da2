/*
 * Gives listeners an empty handleEvent so subclasses override only what they need.
 */
package unnamed;

public abstract class EventAdapter implements SceneListener {
	@Override
	public void handleEvent(SceneEvent event) {
		
	}
}
