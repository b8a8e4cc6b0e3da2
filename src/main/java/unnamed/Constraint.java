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
	/** Where a camera looks at the scene from: the offset from the scene's position. */
	private final geom.Point3 position = new geom.Point3();
	private final geom.Vector3 offset = new geom.Vector3(0, 0, 1);

	/** @return the point a camera looks at the scene at */
	public geom.Point3 getPosition() {
		return new geom.Point3(position);
	}

	/** @return where a camera looks at the scene from, relative to its position */
	public geom.Vector3 getOffset() {
		return new geom.Vector3(offset);
	}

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

	/** @return the transform modes the element offers: all of them unless it says otherwise */
	public TransformMode[] getModes() {
		return TransformMode.DEFAULTS;
	}

	/**
	 * @return whether the element may be transformed in the mode (one it offers, see {@link #getModes()}); the
	 *         target it would be moved against, null for none
	 */
	public boolean accepts(TransformMode mode, SceneObject target) {
		return java.util.Arrays.asList(getModes()).contains(mode);
	}

	/** @return the constraints kept under this one */
	public List<Constraint> getConstraints() {
		return new ArrayList<>(constraints);
	}

	/** @return the components attached in this scene */
	public List<ActiveComponent> getAttachedComponents() {
		List<ActiveComponent> out = new ArrayList<>();
		for (Object key : attachments.keySet()) {
			if (key instanceof ActiveComponent) {
				out.add((ActiveComponent) key);
			}
		}
		return out;
	}

	/** @return who made the node; unknown (null) for a plain node */
	public String getCreator() {
		return null;
	}

	/** @return the version of the program that the node is written with: this one */
	public String getVersion() {
		return BuildInfo.getVersionText();
	}

	/** @return when the node was last changed; unknown (null) for a plain node */
	public java.util.Date getModifiedDate() {
		return null;
	}

	/** @return when the node was made; unknown (null) for a plain node */
	public java.util.Date getCreatedDate() {
		return null;
	}

	/** @return the title shown for the node in reports */
	public String getTitle() {
		return getClass().getSimpleName();
	}

	/**
	 * Adds the lines of the colour report of this node and of the constraints under it, indented by depth.
	 *
	 * @param colors the colours given to the nodes so far, by depth
	 */
	public void addLines(List<String> lines, int depth, Constraint root, ArrayList<java.awt.Color> colors,
			geom.RotationProvider transform) {
		for (Constraint c : constraints) {
			lines.add(indent(depth + 1) + c.getTitle());
			c.addLines(lines, depth + 1, root, colors, transform);
		}
	}

	/**
	 * Adds the lines of the full report of the constraints under this node, indented by depth.
	 *
	 * @param unit      the unit the lengths are given in
	 * @param visible   only the visible nodes
	 * @param edgesOnly only the edges (center lines)
	 */
	public void appendLines(List<String> lines, int depth, Constraint root, geom.RotationProvider transform, String unit,
			boolean visible, boolean edgesOnly) {
		for (Constraint c : constraints) {
			lines.add(indent(depth + 1) + c.getTitle());
			c.appendLines(lines, depth + 1, root, transform, unit, visible, edgesOnly);
		}
	}

	private static String indent(int depth) {
		return "\t".repeat(Math.max(0, depth));
	}
}
