package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/** Loads icons from class path resources. */
public final class IconLoader2 {

	private IconLoader2() {
	}

	/** Readies the loading of images for a drawing pass: they are read from memory, without a disk cache. */
	public static void begin() {
		ImageIO.setUseCache(false);
	}

	/**
	 * @return the point, given in metres, as text: its coordinates in the unit written in the format, and the
	 *         unit's symbol
	 */
	public static String format(org.jogamp.vecmath.Tuple3d point, java.text.NumberFormat format, LengthUnit unit) {
		return "(" + format.format(LengthUnit.METRE.convert(point.x, unit)) + ", "
				+ format.format(LengthUnit.METRE.convert(point.y, unit)) + ", "
				+ format.format(LengthUnit.METRE.convert(point.z, unit)) + ") " + unit.getSymbol();
	}

	/**
	 * Loads the image at the URL as an icon scaled to the given height.
	 *
	 * @return the icon, or null if the URL is null or holds no readable image
	 */
	public static ImageIcon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(url);
			if (image == null) {
				Log.logger.warn("Not an image: " + url);
				return null;
			}
			int width = Math.max(1, image.getWidth() * size / image.getHeight());
			return new ImageIcon(image.getScaledInstance(width, size, Image.SCALE_SMOOTH));
		} catch (IOException e) {
			Log.logger.warn("Can't read icon " + url + ": " + e.getMessage());
			return null;
		}
	}

	/** Draws the line from a to b in the colour and stroke, blended by the composite when not null. */
	public static void drawLine(java.awt.Graphics2D g, geom.Point2d a, geom.Point2d b, java.awt.Color color,
			java.awt.BasicStroke stroke, java.awt.Composite composite) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			g2.setColor(color);
			if (stroke != null)
				g2.setStroke(stroke);
			if (composite != null)
				g2.setComposite(composite);
			g2.draw(new java.awt.geom.Line2D.Double(a.x, a.y, b.x, b.y));
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Fills the rectangle of the size at the top left corner with the paint (blended by fillComposite when not
	 * null); with {@link FillStyle#FILLED_AND_HEDGE} its edge is drawn too, in the outline colour and stroke
	 * (blended by lineComposite when not null). fillStroke is the stroke the fill is made with.
	 */
	public static void fillRect(java.awt.Graphics2D g, geom.Point2d corner, int width, int height, FillStyle style,
			java.awt.Paint fill, java.awt.Color outlineColor, java.awt.Stroke outline, java.awt.Stroke fillStroke,
			java.awt.Composite fillComposite, java.awt.Composite lineComposite) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			java.awt.geom.Rectangle2D rect = new java.awt.geom.Rectangle2D.Double(corner.x, corner.y, width, height);
			if (fill != null) {
				g2.setPaint(fill);
				if (fillStroke != null)
					g2.setStroke(fillStroke);
				if (fillComposite != null)
					g2.setComposite(fillComposite);
				g2.fill(rect);
			}
			if (style == FillStyle.FILLED_AND_HEDGE && outlineColor != null) {
				g2.setColor(outlineColor);
				if (outline != null)
					g2.setStroke(outline);
				if (lineComposite != null)
					g2.setComposite(lineComposite);
				g2.draw(rect);
			}
		} finally {
			g2.dispose();
		}
	}

	/** @return the width of the text in the font, in pixels */
	public static float textWidth(java.awt.Graphics2D g, String text, java.awt.Font font) {
		return g.getFontMetrics(font).stringWidth(text);
	}

	/** @return the height of the text in the font above its base line, in pixels */
	public static float textHeight(java.awt.Graphics2D g, String text, java.awt.Font font) {
		return g.getFontMetrics(font).getAscent();
	}

	/**
	 * Draws the text in the colour with its base line at the point: from the point on, or centred on it for
	 * {@link javax.swing.SwingConstants#CENTER}, or ending at it for {@link javax.swing.SwingConstants#RIGHT};
	 * turned by the rotation (radians) around the point and through the transform when not null. With
	 * filled, the text's box is filled with the background colour first.
	 */
	public static void drawText(java.awt.Graphics2D g, String text, geom.Point2d at, java.awt.Font font, boolean filled,
			java.awt.Color background, java.awt.Color color, int alignment, float rotation,
			java.awt.geom.AffineTransform transform) {
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			if (transform != null)
				g2.transform(transform);
			g2.rotate(rotation, at.x, at.y);
			g2.setFont(font);
			java.awt.FontMetrics metrics = g2.getFontMetrics();
			int width = metrics.stringWidth(text);
			double x = at.x;
			if (alignment == javax.swing.SwingConstants.CENTER)
				x -= width / 2.0;
			else if (alignment == javax.swing.SwingConstants.RIGHT)
				x -= width;
			if (filled && background != null) {
				g2.setColor(background);
				g2.fill(new java.awt.geom.Rectangle2D.Double(x, at.y - metrics.getAscent(), width, metrics.getHeight()));
			}
			g2.setColor(color);
			g2.drawString(text, (float) x, (float) at.y);
		} finally {
			g2.dispose();
		}
	}
	// ---- marks drawn over a 3D view at the pixels where the view shows points of the scene ----

	/**
	 * Draws a square mark of the size (in pixels) where the view shows the point: filled with the background
	 * colour and outlined in the foreground colour, as asked, blended by the composite when not null.
	 */
	public static void drawPoint(geom.Point3 point, int size, EventDispatcher view, java.awt.Graphics2D g,
			java.awt.Color foreground, java.awt.Color background, boolean filled, boolean outlined,
			java.awt.Composite composite) {
		drawMark(point, size, view, g, foreground, background, filled, outlined, composite, false);
	}

	/** Draws a mark like {@link #drawPoint}, round when asked. */
	public static void drawHandle(geom.Point3 point, int size, EventDispatcher view, java.awt.Graphics2D g,
			java.awt.Color foreground, java.awt.Color background, boolean filled, boolean outlined,
			java.awt.Composite composite, boolean round) {
		drawMark(point, size, view, g, foreground, background, filled, outlined, composite, round);
	}

	private static void drawMark(geom.Point3 point, int size, EventDispatcher view, java.awt.Graphics2D g,
			java.awt.Color foreground, java.awt.Color background, boolean filled, boolean outlined,
			java.awt.Composite composite, boolean round) {
		geom.Point2d at = view.toScreen(point);
		if (at == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			if (composite != null)
				g2.setComposite(composite);
			java.awt.geom.RectangularShape mark = round
					? new java.awt.geom.Ellipse2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size)
					: new java.awt.geom.Rectangle2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size);
			if (filled && background != null) {
				g2.setColor(background);
				g2.fill(mark);
			}
			if (outlined && foreground != null) {
				g2.setColor(foreground);
				g2.draw(mark);
			}
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the line between two points of the scene where the view shows them.
	 *
	 * @param startArrow  draw an arrow head at the start
	 * @param endArrow    draw an arrow head at the end
	 * @param arrowLength the length of the arrow heads, in pixels
	 * @param antialias   smooth the line
	 * @param clip        leave the line out when an end is not in front of the eye (else it is always left out,
	 *                    as such a line can't be drawn)
	 * @param endColor    the colour at the end, the line fades from the colour to it
	 * @param label       drawn at the middle of the line, null for none
	 * @param font        of the label, null for the graphics' own
	 * @param composite   blends the line, null for none
	 */
	public static void drawLine(double x1, double y1, double z1, double x2, double y2, double z2, boolean startArrow,
			boolean endArrow, double arrowLength, boolean antialias, boolean clip, java.awt.Color color,
			java.awt.Color endColor, String label, java.awt.BasicStroke stroke, java.awt.Font font,
			java.awt.Composite composite, EventDispatcher view, java.awt.Graphics2D g) {
		geom.Point2d a = view.toScreen(new geom.Point3(x1, y1, z1));
		geom.Point2d b = view.toScreen(new geom.Point3(x2, y2, z2));
		if (a == null || b == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			if (antialias)
				g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
			if (composite != null)
				g2.setComposite(composite);
			if (stroke != null)
				g2.setStroke(stroke);
			g2.setPaint(endColor == null || endColor.equals(color) ? color
					: new java.awt.GradientPaint((float) a.x, (float) a.y, color, (float) b.x, (float) b.y, endColor));
			g2.draw(new java.awt.geom.Line2D.Double(a.x, a.y, b.x, b.y));
			if (endArrow)
				drawArrowHead(g2, a, b, arrowLength);
			if (startArrow)
				drawArrowHead(g2, b, a, arrowLength);
			if (label != null) {
				if (font != null)
					g2.setFont(font);
				g2.setColor(color);
				g2.drawString(label, (float) ((a.x + b.x) / 2), (float) ((a.y + b.y) / 2));
			}
		} finally {
			g2.dispose();
		}
	}

	private static void drawArrowHead(java.awt.Graphics2D g, geom.Point2d from, geom.Point2d to, double length) {
		double angle = Math.atan2(to.y - from.y, to.x - from.x);
		for (double side : new double[] { -0.4, 0.4 }) {
			g.draw(new java.awt.geom.Line2D.Double(to.x, to.y, to.x - length * Math.cos(angle + side),
					to.y - length * Math.sin(angle + side)));
		}
	}

	/**
	 * Draws the text in a box next to where the view shows the point (x, y, z).
	 *
	 * @param filled   fill the box with the background colour
	 * @param framed   draw the box's frame in the frame colour
	 * @param offsetX  where the box is, in pixels from the point
	 * @param padding  between the text and the box, in pixels
	 * @param centered centre the box on its place rather than start it there
	 */
	public static void drawLabel(double x, double y, double z, String text, boolean filled, boolean framed,
			java.awt.Color background, java.awt.Color foreground, int offsetX, int offsetY, int padding,
			java.awt.Color frameColor, EventDispatcher view, java.awt.Graphics2D g, boolean centered) {
		geom.Point2d at = view.toScreen(new geom.Point3(x, y, z));
		if (at == null || text == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			java.awt.FontMetrics metrics = g2.getFontMetrics();
			int width = metrics.stringWidth(text) + 2 * padding;
			int height = metrics.getHeight() + 2 * padding;
			double left = at.x + offsetX - (centered ? width / 2.0 : 0);
			double top = at.y + offsetY - (centered ? height / 2.0 : 0);
			java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(left, top, width, height);
			if (filled && background != null) {
				g2.setColor(background);
				g2.fill(box);
			}
			if (framed && frameColor != null) {
				g2.setColor(frameColor);
				g2.draw(box);
			}
			g2.setColor(foreground);
			g2.drawString(text, (float) (left + padding), (float) (top + padding + metrics.getAscent()));
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws the text in a box next to the point (x, y) of an image.
	 *
	 * @param filled     fill the box with the background colour
	 * @param framed     draw the box's frame in the text colour
	 * @param offsetX    where the box is, in pixels from the point
	 * @param padding    between the text and the box, in pixels
	 * @param attributes the font of the text
	 * @param centered   centre the box on its place rather than start it there
	 */
	public static void drawLabel(double x, double y, String text, boolean filled, boolean framed,
			java.awt.Color background, java.awt.Color foreground, int offsetX, int offsetY, int padding,
			java.util.Map<? extends java.text.AttributedCharacterIterator.Attribute, ?> attributes, java.awt.Graphics2D g,
			boolean centered) {
		if (text == null)
			return;
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		try {
			if (attributes != null)
				g2.setFont(g2.getFont().deriveFont(attributes));
			java.awt.FontMetrics metrics = g2.getFontMetrics();
			int width = metrics.stringWidth(text) + 2 * padding;
			int height = metrics.getHeight() + 2 * padding;
			double left = x + offsetX - (centered ? width / 2.0 : 0);
			double top = y + offsetY - (centered ? height / 2.0 : 0);
			java.awt.geom.Rectangle2D box = new java.awt.geom.Rectangle2D.Double(left, top, width, height);
			if (filled && background != null) {
				g2.setColor(background);
				g2.fill(box);
			}
			g2.setColor(foreground);
			if (framed)
				g2.draw(box);
			g2.drawString(text, (float) (left + padding), (float) (top + padding + metrics.getAscent()));
		} finally {
			g2.dispose();
		}
	}

	/**
	 * Draws three axes from the origin, each as an arrow a quarter as long as the distance to the opposite point,
	 * with its label at its end.
	 */
	public static void drawAxes(geom.Point3 origin, geom.Point3 opposite, EventDispatcher view, java.awt.Graphics2D g,
			geom.Vector3 axis1, geom.Vector3 axis2, geom.Vector3 axis3, String label1, String label2, String label3,
			java.awt.Color color1, java.awt.Color color2, java.awt.Color color3) {
		double length = 0.25 * origin.distance(opposite);
		geom.Vector3[] axes = { axis1, axis2, axis3 };
		String[] labels = { label1, label2, label3 };
		java.awt.Color[] colors = { color1, color2, color3 };
		for (int i = 0; i < 3; i++) {
			geom.Vector3 axis = new geom.Vector3(axes[i]);
			if (axis.length() == 0)
				continue;
			axis.normalize();
			drawLine(origin.x, origin.y, origin.z, origin.x + length * axis.x, origin.y + length * axis.y,
					origin.z + length * axis.z, false, true, 8, true, true, colors[i], colors[i], null, null, null, null,
					view, g);
			drawLabel(origin.x + length * axis.x, origin.y + length * axis.y, origin.z + length * axis.z, labels[i],
					false, false, null, colors[i], 4, -4, 0, null, view, g, false);
		}
	}

	/** @return the point, given in world coordinates, as text in the coordinates of the document, in metres */
	public static String formatPoint(geom.Point3 point, DataSource document, java.text.NumberFormat format) {
		geom.Point3 p = new geom.Point3(point);
		ProjectInfo.toLocal(p, document);
		return format(p, format, LengthUnit.METRE);
	}
}
