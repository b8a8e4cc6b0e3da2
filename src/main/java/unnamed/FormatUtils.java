package unnamed;

/** Looks up what belongs to the objects of a scene. */
public final class FormatUtils {

	private FormatUtils() {
	}

	/**
	 * @return the component the object holds (the first component attached in it, else the first of its constraints
	 *         that is one), or null for none or no object
	 */
	public static ActiveComponent findActiveComponent(SceneObject object) {
		if (!(object instanceof Constraint))
			return null;
		Constraint scene = (Constraint) object;
		java.util.List<ActiveComponent> attached = scene.getAttachedComponents();
		if (!attached.isEmpty())
			return attached.get(0);
		for (Constraint c : scene.getConstraints())
			if (c instanceof ActiveComponent)
				return (ActiveComponent) c;
		return null;
	}
}
