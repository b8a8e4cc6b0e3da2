package unnamed;

import geom.Point3;
import geom.Vector3;
import java.util.ArrayList;
import java.util.List;

/**
 * A straight segment between two points of a document; complete once both of its ends are set. It is also a flat
 * polygon shape of the scene: its corners, plane, placement, bounds and measures (see {@link PolygonShape}).
 */
public class Segment2 extends ActiveComponent implements Element4 {

	protected Point3 start;
	protected Point3 end;

	/** @param parent the item the segment hangs under, null for none */
	public Segment2(Item parent, DataSource document) {
		setDocument(document);
		if (parent != null)
			parent.attachActive(this, parent, null);
	}

	/** @return whether both ends are set */
	public boolean isComplete() {
		return start != null && end != null;
	}

	/** Sets the ends of the segment: the first and the last of the points (at least one). */
	public void setPoints(List<Point3> points) {
		start = new Point3(points.get(0));
		end = new Point3(points.get(points.size() - 1));
	}

	/** @return the first end, or null while it is not set */
	public Point3 getStart() {
		return start;
	}

	/** @return the unit direction from the first end to the second, or null while the segment is not complete */
	public Vector3 getDirection() {
		return isComplete() ? GeometryUtil.direction(start, end) : null;
	}

	// ---- a flat polygon shape of the scene (e.g. the base of an ExtrudedPolygon)

	/** The plane the polygon lies in (its z axis is the polygon's normal), null while it has none. */
	protected Geometry2 plane;
	/** Finds the polygon's inside, edges and hits; null while the polygon has no corners. */
	protected PolygonPicker picker;
	/** Keeps the corners and applies the edits of single corners. */
	protected VertexEditor editor = new VertexEditor();
	/** The placement of the shape in the world, its inverse, and the frame of its base. */
	protected geom.Matrix4 transform = identity(), inverseTransform = identity(), baseTransform = identity();
	/** The bounds of the shape in its own coordinates and in the world's. */
	protected Box2 localBounds = new Box2(), worldBounds = new Box2();
	/** Whether the outline is closed, the shape is valid (has a plane and three corners at least), regular (a
	 *  rectangle), has a fixed width and depth, draws itself, and may not be edited. */
	protected boolean closed, valid, regular, fixedWidth, fixedDepth, customDraw, locked;

	private List<geom.Point32> corners = new ArrayList<>();
	private List<Triangle> triangles = new ArrayList<>();
	private double width, depth;
	private float unitScale = 1f;
	private boolean pickable = true, selectable = true, selected, editing, needsRebuild = true;
	private float alpha = 1f;
	private HitInfo hitInfo;
	private int selectedIndex = -1;
	private final org.jogamp.java3d.Material material = new org.jogamp.java3d.Material();
	private ModelItem owner;
	private final java.util.Map<Extension, Object> values = new java.util.HashMap<>();

	public Segment2() {
	}

	public Segment2(Workspace3 workspace, DataSource document) {
		super(workspace, document);
	}

	private static geom.Matrix4 identity() {
		geom.Matrix4 m = new geom.Matrix4();
		m.setIdentity();
		return m;
	}

	/**
	 * Sets the corners of the polygon (in the shape's own coordinates) and the triangles that cover it (null: a
	 * fan from the first corner); the plane, the picker and the bounds are made anew.
	 */
	public void setPoints(List<geom.Point32> points, List<Triangle> cover) {
		corners = new ArrayList<>();
		for (geom.Point32 p : points)
			corners.add(new geom.Point32(p));
		triangles = cover == null ? new ArrayList<>() : new ArrayList<>(cover);
		editor.setCorners(corners);
		geom.Vector3 normal = PolygonUtils.normal(corners);
		valid = normal != null;
		if (valid) {
			plane = new Geometry2();
			plane.setOrigin(corners.get(0));
			plane.setAxis(normal, true);
			picker = new PolygonPicker(corners, plane);
		}
		clearCache();
	}

	/** Makes the polygon a rectangle of the width (along x) and depth (along y), centred at the origin. */
	public void setSize(double width, double depth) {
		this.width = width;
		this.depth = depth;
		float w = (float) (width / 2), d = (float) (depth / 2);
		List<geom.Point32> rectangle = new ArrayList<>();
		rectangle.add(new geom.Point32(-w, -d, 0f));
		rectangle.add(new geom.Point32(w, -d, 0f));
		rectangle.add(new geom.Point32(w, d, 0f));
		rectangle.add(new geom.Point32(-w, d, 0f));
		setPoints(rectangle, null);
		regular = true;
	}

	/** @return how many metres a unit of the shape's coordinates is */
	public float unitScale() {
		return unitScale;
	}

	public int vertexCount() {
		return corners.size();
	}

	/** @return the triangles that cover the polygon, as set with its corners (copies, or the list kept) */
	public List<Triangle> getSideVertices(boolean copy) {
		return copy ? new ArrayList<>(triangles) : triangles;
	}

	/** @return the placement of the shape in the world (a copy) */
	public geom.Matrix4 getWorldTransform() {
		return new geom.Matrix4(transform);
	}

	/** @return the transform from the shape's own coordinates into the world's (a copy) */
	public geom.Matrix4 getLocalTransform() {
		return new geom.Matrix4(transform);
	}

	/** @return the transform from the world's coordinates into the shape's own */
	@Override
	public geom.Matrix4 getMatrix() {
		return new geom.Matrix4(inverseTransform);
	}

	/** @return the placement of the shape in the world */
	public geom.Matrix4 getTransform() {
		return transform;
	}

	@Override
	public void setTransform(geom.Matrix4 transform) {
		this.transform.set(transform);
		inverseTransform.set(transform);
		inverseTransform.invert();
	}

	public geom.Matrix4 getBaseTransform() {
		return baseTransform;
	}

	public void setBaseTransform(geom.Matrix4 transform) {
		baseTransform = new geom.Matrix4(transform);
	}

	/** @return the rotation of the placement, with its offset */
	@Override
	public geom.Matrix2 getRotation() {
		geom.Matrix2 m = new geom.Matrix2(transform);
		org.jogamp.vecmath.Vector3f offset = new org.jogamp.vecmath.Vector3f();
		transform.get(offset);
		m.setTranslation(new geom.Vector3(offset.x, offset.y, offset.z));
		return m;
	}

	/** @return the frame the shape is placed in: the placement's axes and offset */
	public Geometry2 getPlacement() {
		Geometry2 frame = new Geometry2();
		geom.Matrix2 m = getRotation();
		m.getColumn(0, frame.xAxis);
		m.getColumn(1, frame.yAxis);
		m.getColumn(2, frame.zAxis);
		geom.Vector3 offset = new geom.Vector3();
		m.get(offset);
		frame.setOrigin(offset);
		return frame;
	}

	/** @return new points: the points turned by the rotation and moved by its offset (null: copied) */
	public List<geom.Point3> transformPoints(List<geom.Point32> points, geom.Matrix2 rotation) {
		if (points == null)
			return null;
		List<geom.Point3> result = new ArrayList<>(points.size());
		for (geom.Point32 p : points) {
			geom.Point3 q = new geom.Point3(p.x, p.y, p.z);
			if (rotation != null)
				TransformUtil.transform(q, rotation);
			result.add(q);
		}
		return result;
	}

	/**
	 * @param box the bounds of the shape in its own coordinates
	 * @return the frames of the shape: its base (the box's lower corner in the world), its placement and the
	 *         inverse of the placement
	 */
	protected geom.Matrix4[] computeFrames(geom.Matrix4 world, Box2 box) {
		if (box == null || !box.isValid())
			return null;
		geom.Matrix4 base = new geom.Matrix4(world);
		geom.Point3 low = box.min();
		geom.Matrix4 shift = identity();
		shift.setTranslation(new org.jogamp.vecmath.Vector3f((float) low.x, (float) low.y, (float) low.z));
		base.mul(shift);
		geom.Matrix4 inverse = new geom.Matrix4(world);
		inverse.invert();
		return new geom.Matrix4[] { base, new geom.Matrix4(world), inverse };
	}

	/** Builds the geometry of the shape anew: the bounds of the corners. */
	public void updateGeometry() {
		localBounds = new Box2();
		worldBounds = new Box2();
		for (geom.Point32 p : corners) {
			localBounds.includePoint(p);
			geom.Point32 q = new geom.Point32(p);
			transform.transform(q);
			worldBounds.includePoint(q);
		}
		onGeometryChanged();
	}

	/** Called when the geometry was built anew: the scene of the shape is built again when next shown. */
	protected void onGeometryChanged() {
		needsRebuild = true;
	}

	/** Forgets what was worked out from the corners: the picker and the bounds are made anew. */
	public void clearCache() {
		if (plane != null && corners.size() >= 3)
			picker = new PolygonPicker(corners, plane);
		localBounds = new Box2();
		worldBounds = new Box2();
		needsRebuild = true;
	}

	/** Marks the shape to be built and shown again; {@code now} rebuilds its geometry at once. */
	public void invalidate(boolean now) {
		needsRebuild = true;
		if (now)
			updateGeometry();
	}

	public void setNeedsRebuild(boolean rebuild) {
		needsRebuild = rebuild;
	}

	public boolean needsRebuild() {
		return needsRebuild;
	}

	/** Brings the shape up to date: its geometry is built anew. */
	public void refresh() {
		clearCache();
		updateGeometry();
	}

	// ---- state

	public boolean isPickable() {
		return pickable;
	}

	public void setPickable(boolean pickable) {
		this.pickable = pickable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** @return whether the corners of the shape are being edited */
	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	/** @return the part of the shape under the pointer, null for none */
	public HitInfo getHitInfo() {
		return hitInfo;
	}

	public void setHitInfo(HitInfo hitInfo) {
		this.hitInfo = hitInfo;
	}

	/** @return how opaque the shape is drawn, 0..1 */
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	/** @return the material the shape is drawn with; its name is the material's name */
	public org.jogamp.java3d.Material getMaterial() {
		return material;
	}

	/** @return the item the shape belongs to, null for none */
	public ModelItem getOwner() {
		return owner;
	}

	public void setOwner(ModelItem owner) {
		this.owner = owner;
	}

	/** @return the width of the rectangle, in metres unless copy (the stored value) */
	public double getScaledWidth(boolean copy) {
		return width * (copy ? 1 : unitScale());
	}

	/** @return the depth of the rectangle, in metres unless copy (the stored value) */
	public double getScaledDepth(boolean copy) {
		return depth * (copy ? 1 : unitScale());
	}

	/** @return the key of the kind of shape of the number */
	public String typeKey(int typeId) {
		return "shape" + typeId;
	}

	/** @return the key of the shape's kind */
	public String idTodo() {
		return typeKey(getTypeId());
	}

	public String getTypeName() {
		return getGroupName();
	}

	/** @return the name the shape is shown under in the view: the view's identifier with the shape's */
	protected String buildDisplayName(String viewId) {
		return viewId + ":" + System.identityHashCode(this);
	}

	/** @return whether the shape is the active one of the view: it is selected (or, with hovered, hovered) */
	protected boolean isActiveIn(String viewId, boolean editingOnly, boolean hovered) {
		if (editingOnly && !editing)
			return false;
		return selected || (hovered && isHovered());
	}

	/** @return the colour of the role for the shape */
	protected java.awt.Color colorFor(ColorRole role) {
		return DeviceInfo.resolveColor(role, "", getColor(), null, null);
	}

	/** @return the corner of the index in the world, null for none */
	public geom.Point3 getPoint(int index) {
		geom.Point32 p = getVertexAt(index, false);
		return p == null ? null : new geom.Point3(p.x, p.y, p.z);
	}

	/** @return the corner of the index (from the world placement unless copy), null for none */
	public geom.Point32 getVertexAt(int index, boolean copy) {
		if (index < 0 || index >= corners.size())
			return null;
		geom.Point32 p = new geom.Point32(corners.get(index));
		if (!copy)
			transform.transform(p);
		return p;
	}

	/** @return the ends of the edge from the corner of the index to the next one */
	public geom.Point32[] getEdgeVertices(int index, boolean copy) {
		geom.Point32 a = getVertexAt(index, copy), b = getVertexAt((index + 1) % Math.max(1, corners.size()), copy);
		return a == null || b == null ? null : new geom.Point32[] { a, b };
	}

	/** @return the corners of the face of the index (0: the polygon), from the world placement unless copy */
	public List<geom.Point32> getPoints(int index, boolean copy) {
		if (index != 0)
			return null;
		List<geom.Point32> result = new ArrayList<>();
		for (int i = 0; i < corners.size(); i++)
			result.add(getVertexAt(i, copy));
		return result;
	}

	/** @return the box around the corners in the world */
	public Box2 getBounds() {
		Box2 box = new Box2();
		for (int i = 0; i < corners.size(); i++)
			box.includePoint(getVertexAt(i, false));
		return box;
	}

	// ---- kinds of shape

	public boolean isHollow() {
		return false;
	}

	public boolean isMirrored() {
		return false;
	}

	public boolean isScalable() {
		return true;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isMovable() {
		return !locked;
	}

	public boolean isFlat() {
		return true;
	}

	public boolean hasEditableHeight() {
		return false;
	}

	public boolean hasEditableSides() {
		return false;
	}

	// ---- values

	/** @return whether the value under the key may be edited */
	public Availability getAvailability(Extension key, Object settings) {
		return isLocked() || locked ? Availability.READ_ONLY : Availability.ENABLED;
	}

	/** @return the keys of the shape's values: those of a polygon */
	public java.util.stream.Stream<Extension> getKeys() {
		return java.util.stream.Stream.of(FieldName.values());
	}

	/** @return the value under the key: the number of corners, the corners, else what was set */
	public Object getValue(Extension key) {
		if (key == FieldName.NUM_POINTS)
			return vertexCount();
		if (key == FieldName.VERTEX_TABLE)
			return editor.collect(null, null);
		return values.get(key);
	}

	/** Keeps the value under the key. */
	public void setValue(Extension key, Object value) {
		values.put(key, value);
	}

	/** @return whether the value was taken: the plain polygon takes none */
	public boolean trySetValue(Extension key, Object value, boolean finalChange) {
		return false;
	}

	/**
	 * Tells the listeners that the value under the key changed from the old one.
	 *
	 * @param notify tell the listeners at all
	 * @param finalChange the change is the last of an edit (else more follow)
	 * @param later tell them on the event thread, later
	 */
	public void applyValue(Extension key, Object oldValue, boolean notify, boolean finalChange, boolean later) {
		if (notify)
			notifyChange(ChangeKind.STRUCTURE_MODIFIED, later && !finalChange);
	}

	/** @return the labels of the values of the table */
	public java.util.Map<Extension, String> getFieldLabels() {
		return new java.util.LinkedHashMap<>();
	}

	/** @return the values of the table, as text */
	public java.util.Map<Extension, String> getFormattedFields() {
		return new java.util.LinkedHashMap<>();
	}

	/** @return the values that a drag starts from: the corners, the normal, the placement and its inverse */
	public PropertyMap buildProperties() {
		PropertyMap map = new PropertyMap();
		map.put("vertices", editor.collect(null, null));
		if (plane != null)
			map.put("normal", new geom.Vector3(plane.zAxis));
		map.put("rotation", new geom.Matrix4(transform));
		map.put("inverse", new geom.Matrix4(inverseTransform));
		return map;
	}

	/** Takes the values of the text ("key=value" pairs); false when it has none. */
	public boolean applyProperties(String text) {
		return text == null || text.isEmpty() || Parser.parse(text) != null;
	}

	@Override
	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>(super.getInfoLines());
		for (geom.Point32 p : corners)
			lines.add(LocatorTable.formatPoint(p));
		return lines;
	}

	/** Takes the corners from the lines ("x y z" each) that {@link #getInfoLines()} wrote. */
	public void applyLines(List<String> infoLines, LocatorTable table) {
		List<geom.Point32> read = new ArrayList<>();
		for (String line : infoLines) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length != 3)
				continue;
			try {
				read.add(new geom.Point32(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
						Float.parseFloat(parts[2])));
			} catch (NumberFormatException e) {
				// not a corner
			}
		}
		if (read.size() >= 3)
			setPoints(read, null);
	}

	public List<String> getDimensionLines() {
		List<String> lines = new ArrayList<>();
		lines.add(String.format(java.util.Locale.ROOT, "%.3f x %.3f", getScaledWidth(false), getScaledDepth(false)));
		return lines;
	}

	// ---- geometry and measures

	/** @return the distance of the world point from the polygon */
	public double distanceToPoint(double x, double y, double z) {
		if (picker == null || plane == null)
			return Double.POSITIVE_INFINITY;
		geom.Matrix4 m = getMatrix();
		double lx = MatrixMath.transformX(x, y, z, 1, m), ly = MatrixMath.transformY(x, y, z, 1, m),
				lz = MatrixMath.transformZ(x, y, z, 1, m);
		double inPlane = picker.distanceTo(lx, ly, lz), off = plane.offsetAlong(lx, ly, lz);
		return Math.sqrt(inPlane * inPlane + off * off) * unitScale();
	}

	/** @return whether the world point lies on the polygon */
	public boolean containsPoint(double x, double y, double z) {
		return distanceToPoint(x, y, z) < 1e-6;
	}

	/** @return whether the shape's bounds in the world meet the box */
	public boolean intersects(Box2 box) {
		return worldBounds != null && worldBounds.intersects(box);
	}

	/** @return whether the polygon's outline meets the extent */
	public boolean overlaps(Extent box) {
		List<geom.Point3> outline = transformPoints(corners, getRotation());
		return box.intersects(outline, true);
	}

	/** @return the area of the polygon, in square metres */
	public double computeArea() {
		return PolygonUtils.area(corners) * unitScale() * unitScale();
	}

	public double getSurfaceArea() {
		return computeArea();
	}

	/** @return the volume: none for a flat polygon */
	public double computeVolume() {
		return 0;
	}

	/** @return the outline of the polygon seen from above (x and z of its corners in the world) */
	public List<geom.Point2d> getOutline2D() {
		List<geom.Point2d> outline = new ArrayList<>();
		for (int i = 0; i < corners.size(); i++) {
			geom.Point32 p = getVertexAt(i, false);
			outline.add(new geom.Point2d(p.x, p.z));
		}
		return OutlineUtils.toOutline(outline);
	}

	public int getEdgeCount() {
		return vertexCount();
	}

	public int getTriangleCount() {
		return Math.max(0, vertexCount() - 2);
	}

	public int getStripCount() {
		return 1;
	}

	public int getStripIndexCount() {
		return vertexCount();
	}

	/** @return the geometry to draw the polygon with (a list of Java 3D geometries) */
	public Object createGeometry() {
		return ShapeUtils.buildGeometries(corners, triangles, 0f, java.util.Collections.singletonList(0));
	}

	/** @return the nearest hit of the ray on the polygon, null for none */
	public Hit pickAt(geom.Point3 origin, geom.Vector3 direction) {
		return picker == null ? null : picker.intersect(origin, direction, true, Double.POSITIVE_INFINITY);
	}

	/** @return the kind of the shape's edit handles: 0 for none */
	public int getHandleType() {
		return 0;
	}

	/** @return where the shape's edit handles are placed: its placement */
	public geom.Matrix4 getHandleTransform() {
		return getWorldTransform();
	}

	// ---- reading and writing

	/** Writes the corners: their count, then x, y and z of each. */
	public void write(ModelWriter writer) {
		try {
			writer.stream().writeInt(corners.size());
			for (geom.Point32 p : corners) {
				writer.stream().writeFloat(p.x);
				writer.stream().writeFloat(p.y);
				writer.stream().writeFloat(p.z);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Reads the corners that {@link #write} wrote. @return whether they were read */
	public boolean read(java.io.DataInputStream stream, String header, String source) {
		try {
			int count = stream.readInt();
			List<geom.Point32> read = new ArrayList<>(count);
			for (int i = 0; i < count; i++)
				read.add(new geom.Point32(stream.readFloat(), stream.readFloat(), stream.readFloat()));
			setPoints(read, null);
			return true;
		} catch (java.io.IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/** @return the bytes {@link #writeBuffer} writes: the corner count and three floats a corner */
	public int getByteSize() {
		return 4 + 12 * corners.size();
	}

	/** Writes the corners to the buffer (see {@link PointListWriter}). @return whether they were written */
	public boolean writeBuffer(java.nio.ByteBuffer buffer) {
		if (!new PointListWriter(corners, false).isValid())
			return false;
		PointListWriter.writeList(buffer, corners);
		return true;
	}
}
