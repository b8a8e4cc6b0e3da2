package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A mark placed with the mouse: each click puts one of its points (in image coordinates); until the last is put,
 * the point under the mouse stands for the next one.
 */
public abstract class DraggableLayer extends Layer {

	protected final List<Point2D> points = new ArrayList<>();
	private final int pointCount;
	private Point2D hoverPoint;
	protected int lineWidth;
	protected Color strokeColor;
	protected Color fillColor;

	protected DraggableLayer(AppWindow window, ToolMode mode, int pointCount) {
		super(window, mode);
		this.pointCount = pointCount;
		refresh();
	}

	@Override
	public boolean isComplete() {
		return points.size() >= pointCount;
	}

	@Override
	public void refresh() {
		if (isComplete() || window == null)
			return;
		lineWidth = window.getLineWidth();
		strokeColor = window.getStrokeColor();
		fillColor = window.getFillColor();
	}

	/** The mouse is over the point of the image. */
	public void hover(Point2D point) {
		hoverPoint = point;
	}

	/** Puts the next point of the mark at the clicked point of the image; the last one completes the mark. */
	public void click(Point2D point) {
		if (isComplete())
			return;
		points.add(new Point2D.Double(point.getX(), point.getY()));
		if (isComplete())
			deactivate();
	}

	/**
	 * @return the points placed and, while the mark is not complete, the point under the mouse after them, in
	 *         drawing coordinates
	 */
	protected List<Point2D> drawnPoints(AffineTransform transform) {
		List<Point2D> drawn = new ArrayList<>();
		for (Point2D p : points)
			drawn.add(transform.transform(p, null));
		if (!isComplete() && hoverPoint != null)
			drawn.add(transform.transform(hoverPoint, null));
		return drawn;
	}

	/** Sets the line width (scaled as the drawing is) and the stroke colour on the graphics. */
	protected void applyStroke(Graphics2D g, AffineTransform transform) {
		g.setStroke(new BasicStroke((float) (lineWidth * Math.sqrt(Math.abs(transform.getDeterminant()))),
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(strokeColor);
	}
}
