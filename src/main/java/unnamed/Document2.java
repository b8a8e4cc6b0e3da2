package unnamed;

import geom.Matrix2;
import geom.Matrix4;
import geom.Point3;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

/**
 * The document a workspace edits, as the transform panel sees it: its selection, a frame (origin and axes) that a
 * transform moves along or rotates about one of its axes.
 */
public class Document2 {

	private final Geometry2 selection = new Geometry2();
	private TransformMode mode = TransformMode.DEFAULT;

	/**
	 * @return the frame of the selection: the placement of the element selected in the view (see
	 *         {@link AppContext3#getSelected()}) within the frame it is placed in
	 */
	public Geometry2 getSelection() {
		Constraint selected = AppContext3.instance().getSelected();
		if (selected instanceof SceneObject) {
			Matrix4 placement = ((SceneObject) selected).getLocalMatrix();
			Matrix2 frame = new Matrix2(placement);
			frame.setTranslation(new Vector3d(placement.m03, placement.m13, placement.m23));
			selection.setMatrix(frame);
		}
		return selection;
	}

	/**
	 * Starts a transform of the selection in the mode (move or rotate).
	 *
	 * @param scene the element selected
	 * @param input the handle the transform is made with, null for none
	 */
	public void prepareTransform(Constraint scene, TransformMode mode, MouseInput input) {
		this.mode = mode;
	}

	/**
	 * Moves the selected element (a scene object) along the axis by the value (a length) or rotates it about the axis
	 * through its origin by the value (in radians), as the transform started by {@link #prepareTransform} says.
	 */
	public void transform(Constraint scene, geometry3.Vector3 axis, double value, Snapshot snapshot) {
		if (!(scene instanceof SceneObject))
			return;
		SceneObject element = (SceneObject) scene;
		if (mode == TransformMode.TRANSLATE) {
			geometry3.Vector3 step = new geometry3.Vector3(axis);
			step.normalize();
			step.scale(value);
			Matrix4 placement = element.getLocalMatrix();
			element.setPosition(new Point3(placement.m03 + step.x, placement.m13 + step.y, placement.m23 + step.z));
		} else if (mode == TransformMode.ROTATE) {
			Matrix2 rotation = new Matrix2();
			rotation.set(new AxisAngle4d(axis, value));
			element.applyTransform(rotation, element.getProperties(), true, true, false, true);
		}
	}

	/**
	 * Ends a transform: the element's document is told that it was moved or turned and, with refresh, the window of
	 * the workspace is redrawn to show it.
	 *
	 * @param state the values the transformed shape had before it
	 */
	public static void commitTransform(Constraint scene, SnapshotState state, boolean refresh) {
		if (scene instanceof Item)
			((Item) scene).notifyChange(ChangeKind.MATRIX_MODIFIED, false);
		Workspace3 workspace = Workspace3.current();
		if (refresh && workspace != null)
			workspace.refresh();
	}
}
