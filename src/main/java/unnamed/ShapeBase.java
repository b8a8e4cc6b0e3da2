package unnamed;

import geom.Coords;
import geom.Matrix4;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jogamp.java3d.Transform3D;

/**
 * A solid shape of a document placed in the scene: its own frame (the centre of its base and its axis), its
 * scale, its size along the axis (height) and across it (base radius), and the bounds that its geometry takes,
 * in its own coordinates and in the world's.
 */
public abstract class ShapeBase extends ActiveComponent {

	protected Workspace3 workspace;
	/** the centre of the base and the axes: z along the shape's axis */
	protected final Geometry2 frame = new Geometry2();
	protected float scale = 1f;
	protected float baseRadius;
	protected float height;
	/** the ring of points around the base, and the top of the shape on its axis */
	protected geom.Point32[] capBottom;
	protected geom.Point32 capTop;
	/** the bounds in the shape's coordinates, and turned and moved into the world */
	protected Box2 bounds;
	protected Box2 transformedBounds;
	/** the radius of the sphere around the centre that holds the shape */
	protected float boundingRadius;
	protected long state;
	/** the item the shape hangs under, and how deep that lies in the tree of items */
	protected Item parent;
	protected int depth;

	protected ShapeBase() {
	}

	protected ShapeBase(Workspace3 workspace, DataSource document) {
		this.workspace = workspace;
		setDocument(document);
	}

	/** @return the number of the kind of shape, as files store it */
	public abstract int getTypeId();

	/** @return the name of the kind of shape */
	public abstract String getTypeName();

	/** Builds the geometry and the bounds anew from the size and the frame. */
	public abstract void updateGeometry();

	/** @return the geometry to draw the shape with (a list of Java 3D geometries) */
	public abstract Object collectGeometry();

	/** @return the distance of the world point from the shape's surface (0 inside it) */
	public abstract double distance(double x, double y, double z);

	/** @return whether the world point lies in the shape */
	public abstract boolean contains(double x, double y, double z);

	/** @return the number of values that describe the shape */
	public abstract int getParameterCount();

	/** @return the number of dimensions of the shape */
	public abstract int getDimension();

	/** Writes the shape's size values to the buffer. @return whether they were written */
	public abstract boolean writeTo(ByteBuffer buffer);

	/** Sets the state flags; {@code notify} tells the document's listeners. */
	public void setState(long state, boolean notify) {
		this.state = state;
		if (notify)
			refresh();
	}

	/** Back to a unit shape at the origin: base radius and height 1, the world's axes, scale 1. */
	public void reset() {
		frame.setOrigin(new geom.Point3());
		frame.setFrame(GeometryUtil.axisZ(), GeometryUtil.axisX(), false, false);
		scale = 1f;
		baseRadius = 1f;
		height = 1f;
		updateGeometry();
	}

	/** Tells the document's listeners that the shape changed. */
	public void refresh() {
		notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
	}

	public float getScale() {
		return scale;
	}

	/** @return whether the geometry was built */
	public boolean isReady() {
		return bounds != null;
	}

	/** @return the transform from the shape's coordinates into the world's: its frame and scale */
	public Matrix4 getMatrix() {
		Matrix4 m = frame.getMatrix();
		for (int column = 0; column < 3; column++) {
			for (int row = 0; row < 3; row++)
				m.setElement(row, column, m.getElement(row, column) * scale);
		}
		return m;
	}

	/** @return the transform from the world's coordinates into the shape's, the inverse of {@link #getMatrix()} */
	public Matrix4 getWorldTransform() {
		Matrix4 m = getMatrix();
		m.invert();
		return m;
	}

	/** @return the transform of the shape as Java 3D takes it */
	public Transform3D getTransform() {
		return toTransform3D(getMatrix());
	}

	protected Transform3D toTransform3D(Matrix4 matrix) {
		return new Transform3D(matrix);
	}

	/** Turns the shape to the frame's axes. */
	public void setSource(Geometry2 source) {
		frame.setFrame(source.zAxis, source.xAxis, false, false);
		updateGeometry();
	}

	/** Moves the centre of the base to the point. */
	public void setCenter(Coords center, boolean notify) {
		frame.setOrigin(new geom.Point3(center));
		updateGeometry();
		if (notify)
			refresh();
	}

	/** Sets the height along the axis; {@code force}: as it is, else given in world units (divided by the scale). */
	public void setAxisOffset(float height, boolean force) {
		this.height = force ? height : height / scale;
		updateGeometry();
	}

	/** Sets the base radius; {@code force}: as it is, else given in world units (divided by the scale). */
	public void setHalfWidth(float radius, boolean force) {
		this.baseRadius = force ? radius : radius / scale;
		updateGeometry();
	}

	/** Hangs the shape under the item (in its scene), which lies the depth deep in the tree of items. */
	public void place(Item parent, int depth) {
		this.parent = parent;
		this.depth = depth;
		if (parent != null)
			parent.attachActive(this, parent, null);
	}

	/** @return the names of the shape's values, by key (none by default) */
	public Map<Extension, String> getFieldNames() {
		return new LinkedHashMap<Extension, String>();
	}

	/** @return the labels of the shape's values, by key (none by default) */
	public Map<Extension, String> getFieldLabels() {
		return new LinkedHashMap<Extension, String>();
	}
}
