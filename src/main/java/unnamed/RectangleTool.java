package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** A rectangle between two clicked corners, filled with the fill colour and outlined with the stroke colour. */
public class RectangleTool extends DraggableLayer {

	public RectangleTool(AppWindow window) {
		super(window, ToolMode.RECTANGLES, 2);
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean selected) {
		List<Point2D> p = drawnPoints(transform);
		if (p.size() < 2)
			return;
		Rectangle2D rect = new Rectangle2D.Double();
		rect.setFrameFromDiagonal(p.get(0), p.get(1));
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(fillColor);
		g2.fill(rect);
		applyStroke(g2, transform);
		g2.draw(rect);
		g2.dispose();
	}
}
