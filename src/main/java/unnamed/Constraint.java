package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A scene: its constraints, its active object, and what each object is attached to. */
public class Constraint {
	private final List<Constraint> constraints = new ArrayList<>();
	private final Map<Object, SceneObject> attachments = new LinkedHashMap<>();
	private SceneObject active;

	public SceneObject getActive() {
		return active;
	}

	public void removeConstraint(Constraint constraint) {
		constraints.remove(constraint);
	}

	/** Attaches the component to {@code target}; {@code via} names the constraint to use, null for none. */
	public void attachActive(ActiveComponent component, SceneObject target, Constraint via) {
		attachments.put(component, target);
		if (via != null && !constraints.contains(via)) {
			constraints.add(via);
		}
	}

	public void attachItem(Item item, SceneObject target) {
		attachments.put(item, target);
	}
}
