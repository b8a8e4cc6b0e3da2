package unnamed;

import geom.Point32;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A flat shape given by its outline: the points around it, in order. */
public abstract class OutlineShape {

	private final List<Point32> outline;

	protected OutlineShape(List<Point32> outline) {
		this.outline = outline == null ? Collections.emptyList() : new ArrayList<>(outline);
	}

	/** @return the points around the shape */
	public List<Point32> getOutline() {
		return Collections.unmodifiableList(outline);
	}

	/** @return the triangles that cover the shape: three indexes into the outline each */
	public abstract int[] getTriangles();
}
