package unnamed;

import geom.Point3;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

/** Draws the vertices of elements over a view. */
public final class VertexPainter {

	private VertexPainter() {
	}

	/**
	 * Draws a square vertex mark.
	 *
	 * @param at where on the screen, in pixels
	 * @param size the width of the mark, in pixels
	 * @param style the suffix of the element's style (not used by the plain mark)
	 * @param filled the mark is filled
	 * @param outlined the mark gets a dark outline
	 * @param alpha how opaque the filling is, null for fully
	 * @param label the index label is drawn next to the mark (not used by the plain mark)
	 */
	public static void drawVertex(Point3 at, int size, EventDispatcher view, Graphics2D g, String style, Color color,
			boolean filled, boolean outlined, Composite alpha, boolean label) {
		int x = (int) Math.round(at.x - size / 2.0), y = (int) Math.round(at.y - size / 2.0);
		Composite old = g.getComposite();
		if (filled) {
			if (alpha != null)
				g.setComposite(alpha);
			g.setColor(color);
			g.fillRect(x, y, size, size);
			g.setComposite(old);
		}
		if (outlined) {
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x, y, size, size);
		}
	}
}
