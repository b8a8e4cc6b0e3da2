package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat polygon shape of the scene as a scene view edits it: found under the pointer, dragged by its corners,
 * edges and faces, drawn into the view and over it. The shapes that extrude a polygon build on it.
 */
public class PolygonShape extends Segment2 {

	public PolygonShape() {
	}

	public PolygonShape(Workspace3 workspace, DataSource document) {
		super(workspace, document);
	}

	/** @return the corners as an indexed list whose selected index is the selected corner */
	public IndexedList<geom.Point32> getIndexedList(boolean copy) {
		return new IndexedList<>(getPoints(0, true), getSelectedIndex());
	}

	/** Tells the listeners that the corners changed. */
	protected void notifyChanged(IndexedList<geom.Point32> collection) {
		if (collection != null)
			setSelectedIndex(collection.getSelectedIndex());
		notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	// ---- editing (in a scene view)

	/** @return the index of the corner shown within maxDistance pixels of (x, y), -1 for none */
	public int hitTestVertices(int x, int y, SceneView display, geom.Point3 o, double maxDistance) {
		return PickHelper.findVertex(x, y, transformPoints(getPoints(0, true), getRotation()), null, display, maxDistance);
	}

	/** @return the index of the edge shown within maxDistance pixels of (x, y), -1 for none */
	public int hitTestEdges(int x, int y, SceneView display, geom.Point3 o, double maxDistance) {
		List<geom.Point3> outline = transformPoints(getPoints(0, true), getRotation());
		List<javafx.util.Pair<geom.Point3, geom.Point3>> edges = new ArrayList<>();
		for (int i = 0; i < outline.size(); i++)
			edges.add(new javafx.util.Pair<>(outline.get(i), outline.get((i + 1) % outline.size())));
		return PickHelper.findEdge(x, y, edges, null, display, maxDistance);
	}

	/** @return 0 when the ray through (x, y) hits the polygon, -1 when not */
	public int hitTestSurface(int x, int y, SceneView display, geom.Point3 o, double maxDistance) {
		Ray ray = new Ray(display, null, new geom.Point2d(x, y), getDocument());
		return pickAt(ray.origin, ray.direction) != null ? 0 : -1;
	}

	/** Drags the corner under the pointer; the plain polygon takes no drags. @return whether it changed */
	public boolean applyVertexDrag(TransformGizmo marker, SceneView display, DragEvent event, int dx, int dy,
			geom.Point3 o, boolean shiftDown, Editable editable) {
		return false;
	}

	/** Drags the edge under the pointer; the plain polygon takes no drags. @return whether it changed */
	public boolean applyEdgeDrag(TransformGizmo marker, SceneView display, DragEvent event, int dx, int dy,
			geom.Point3 o, boolean ctrlDown, Editable editable) {
		return false;
	}

	/** Drags the face under the pointer; the plain polygon takes no drags. @return whether it changed */
	public boolean applyFaceDrag(TransformGizmo marker, SceneView display, DragEvent event, int dx, int dy,
			geom.Point3 o, boolean altDown, Editable editable) {
		return false;
	}

	/** Takes the corner out of the polygon, unless it is locked or regular or has three corners only. */
	public void deleteVertex(TransformGizmo marker, int index, boolean shorthand) {
		if (locked || regular || vertexCount() <= 3 || index < 0 || index >= vertexCount())
			return;
		List<geom.Point32> rest = new ArrayList<>(getPoints(0, true));
		rest.remove(index);
		setPoints(rest, null);
		notifyChanged(getIndexedList(false));
	}

	/** {@link #deleteVertex} for a corner index only. */
	public void tryDeleteVertex(TransformGizmo marker, int index, boolean shorthand) {
		if (index < vertexCount())
			deleteVertex(marker, index, shorthand);
	}

	/** @return the scene of the polygon in the view: its outline */
	public org.jogamp.java3d.BranchGroup buildScene(SceneView display) {
		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		List<geom.Point32> outline = getPoints(0, false);
		if (outline != null && outline.size() > 1)
			ReportSink.addPolyline(group, outline, getColor() != null ? getColor() : java.awt.Color.WHITE,
					getTypeName(), closed, false, 0f, false, display == null ? null : display.getView(), false, false,
					getTypeName());
		return group;
	}

	/** Draws the marks of the corners over the view while they are edited. */
	public void paintOverlay(SceneView display, java.awt.Graphics2D graphics) {
		if (isEditing())
			for (int i = 0; i < vertexCount(); i++)
				Overlay.draw(getPoint(i), i == getSelectedIndex() ? 12 : 6, display, graphics, java.awt.Color.WHITE,
						java.awt.Color.DARK_GRAY, true, true, i == getSelectedIndex() ? MarkerShape.SELECTED : MarkerShape.NORMAL);
		paintDecorations(display, graphics);
	}

	/** Draws the shape's name next to its first corner. */
	public void paintDecorations(SceneView display, java.awt.Graphics2D graphics) {
		geom.Point3 first = getPoint(0);
		java.awt.geom.Point2D at = first == null ? null : Overlay.toScreen(first, display);
		if (at != null) {
			graphics.setColor(java.awt.Color.WHITE);
			graphics.drawString(getTypeName(), (float) at.getX() + 8, (float) at.getY());
		}
	}
}
