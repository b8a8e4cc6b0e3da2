package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

/**
 * The document a workspace edits, as the transform panel sees it: its selection, a frame (origin and axes) that a
 * transform moves along or rotates about one of its axes.
 */
public class Document2 {

	private final Geometry2 selection = new Geometry2();
	private TransformMode mode = TransformMode.DEFAULT;

	/** @return the frame of the selection */
	public Geometry2 getSelection() {
		return selection;
	}

	/**
	 * Starts a transform of the selection in the mode (move or rotate).
	 *
	 * @param scene the scene the selection is in
	 * @param input the handle the transform is made with, null for none
	 */
	public void prepareTransform(Constraint scene, TransformMode mode, MouseInput input) {
		this.mode = mode;
	}

	/**
	 * Moves the selection along the axis by the value (a length) or rotates it about the axis through its origin by
	 * the value (in radians), as the transform started by {@link #prepareTransform} says.
	 */
	public void transform(Constraint scene, geometry3.Vector3 axis, double value, Snapshot snapshot) {
		if (mode == TransformMode.TRANSLATE) {
			geometry3.Vector3 step = new geometry3.Vector3(axis);
			step.normalize();
			step.scale(value);
			selection.origin.add(step);
		} else if (mode == TransformMode.ROTATE) {
			Matrix3d rotation = new Matrix3d();
			rotation.set(new AxisAngle4d(axis, value));
			rotation.transform(selection.xAxis);
			rotation.transform(selection.yAxis);
			rotation.transform(selection.zAxis);
		}
	}

	/**
	 * Ends a transform: with refresh, the window of the workspace is redrawn to show it.
	 *
	 * @param state the values the transformed shape had before it
	 */
	public static void commitTransform(Constraint scene, SnapshotState state, boolean refresh) {
		Workspace3 workspace = Workspace3.current();
		if (refresh && workspace != null)
			workspace.refresh();
	}
}
