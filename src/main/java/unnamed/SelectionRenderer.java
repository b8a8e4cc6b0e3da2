package unnamed;

import geom.Point3;

import java.util.List;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;

/**
 * The branch of a scene view that shows the selected element: its shapes, and as the view's switches ask, its
 * axis marker and labels. Finds the element's point under a pixel of the view.
 */
public class SelectionRenderer extends BranchGroup {

	/** {@link #pick} key: whether a point was hit, a Boolean. */
	public static final String HIT = "hit";
	/** {@link #pick} key: the point hit, a Point3. */
	public static final String POINT = "point";

	/** How close to a point, in pixels, a pick hits it. */
	private static final double PICK_TOLERANCE = 6;

	private Element3 item;
	private String renderMode;
	private boolean axes, highlights, labels, outline;

	public SelectionRenderer() {
		setCapability(Group.ALLOW_CHILDREN_EXTEND);
		setCapability(Group.ALLOW_CHILDREN_WRITE);
		setCapability(BranchGroup.ALLOW_DETACH);
	}

	/** @return whether the renderer shows an element */
	public boolean isActive() {
		return item != null;
	}

	/** Shows the element with the settings, building its shapes again only when something changed. */
	public void setFrom(Element3 item, String renderMode, boolean axes, boolean highlights, boolean labels,
			boolean outline) {
		if (item == this.item && java.util.Objects.equals(renderMode, this.renderMode) && axes == this.axes
				&& highlights == this.highlights && labels == this.labels && outline == this.outline)
			return;
		rebuild(item, renderMode, axes, highlights, labels, outline);
	}

	/** Builds the shapes of the element (null: none) with the settings anew. */
	public void rebuild(Element3 item, String renderMode, boolean axes, boolean highlights, boolean labels,
			boolean outline) {
		this.item = item;
		this.renderMode = renderMode;
		this.axes = axes;
		this.highlights = highlights;
		this.labels = labels;
		this.outline = outline;
		removeAllChildren();
		if (item == null)
			return;
		BranchGroup branch = new BranchGroup();
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		item.setHighlighted(highlights);
		item.addToScene(branch, null, null);
		if (axes)
			Element3.addAxisMarker(branch, null, item.getPlane(), Math.max(item.getDiameter(), 1.0), 1, "axis",
					item.getStyleState(), false, highlights, item.getLabelText());
		if (labels)
			item.addLabels(branch, null);
		addChild(branch);
	}

	/** @return the element's point within a few pixels of (x, y) of the view: see {@link #HIT} and {@link #POINT} */
	public PropertyMap pick(View3D view, int x, int y) {
		PropertyMap hit = new PropertyMap();
		hit.put(HIT, false);
		if (item == null)
			return hit;
		item.setScreenView(view);
		int index = item.hitTest(x, y, view, null, PICK_TOLERANCE);
		List<Point3> points = item.toScreenPoints(item.getPointList(0, false));
		if (index >= 0 && points != null && index < item.getPointCount()) {
			hit.put(HIT, true);
			hit.put(POINT, new Point3(item.getPointList(0, false).get(index).x,
					item.getPointList(0, false).get(index).y, item.getPointList(0, false).get(index).z));
		}
		return hit;
	}
}
