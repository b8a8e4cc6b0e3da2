package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A circle about the first clicked point through the second, filled with the fill colour and outlined with the
 * stroke colour.
 */
public class CircleTool extends DraggableLayer {

	public CircleTool(AppWindow window) {
		super(window, ToolMode.CIRCLES, 2);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		List<Point2D> p = drawnPoints(transform);
		if (p.size() < 2)
			return;
		double r = p.get(0).distance(p.get(1));
		Ellipse2D circle = new Ellipse2D.Double(p.get(0).getX() - r, p.get(0).getY() - r, 2 * r, 2 * r);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(fillColor);
		g2.fill(circle);
		applyStroke(g2, transform);
		g2.draw(circle);
		g2.dispose();
	}
}
