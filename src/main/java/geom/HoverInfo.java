package geom;

/** The span the pointer covers on a view: from one point to another, in pixels. */
public class HoverInfo {

	public final Point2d from;
	public final Point2d to;

	public HoverInfo(Point2d from, Point2d to) {
		this.from = new Point2d(from.x, from.y);
		this.to = new Point2d(to.x, to.y);
	}

	@Override
	public String toString() {
		return from + " - " + to;
	}
}
