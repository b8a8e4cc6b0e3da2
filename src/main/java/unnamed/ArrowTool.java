package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.List;

/** An arrow from the first clicked point to the second, its head at the second. */
public class ArrowTool extends DraggableLayer {

	private static final double HEAD_ANGLE = Math.toRadians(25);

	public ArrowTool(AppWindow window) {
		super(window, ToolMode.ARROWS, 2);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		List<Point2D> p = drawnPoints(transform);
		if (p.size() < 2)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		applyStroke(g2, transform);
		Point2D from = p.get(0), to = p.get(1);
		g2.draw(new Line2D.Double(from, to));
		double angle = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
		double length = 10 + 3 * lineWidth * Math.sqrt(Math.abs(transform.getDeterminant()));
		for (double side : new double[] { -HEAD_ANGLE, HEAD_ANGLE }) {
			double a = angle + Math.PI + side;
			g2.draw(new Line2D.Double(to.getX(), to.getY(), to.getX() + length * Math.cos(a),
					to.getY() + length * Math.sin(a)));
		}
		g2.dispose();
	}
}
