package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/** Draws marks and lines over the 3D view of a device, at the screen positions of scene points. */
public final class Overlay {

	private Overlay() {
	}

	/**
	 * @return where the scene point is shown in the device's view, in pixels; null when it lies behind the eye
	 */
	public static Point2D toScreen(Point3 p, DeviceInfo display) {
		return toScreen(p, display.getView());
	}

	/** @return where the scene point is shown in the view, in pixels; null when it lies behind the eye */
	public static Point2D toScreen(Point3 p, EventDispatcher view) {
		Matrix2 camera = view.getViewMatrix();
		Vector3 eye = new Vector3(), right = new Vector3(), up = new Vector3(), back = new Vector3();
		camera.get(eye);
		camera.getColumn(0, right);
		camera.getColumn(1, up);
		camera.getColumn(2, back);
		Vector3 d = new Vector3(p.x - eye.x, p.y - eye.y, p.z - eye.z);
		double depth = -d.dot(back);
		if (depth <= 1e-9)
			return null;
		int width = Math.max(1, view.getWidth());
		double f = view.getProjection(null).scaleFor(width);
		return new Point2D.Double(0.5 * width + f * d.dot(right) / depth, 0.5 * view.getHeight() - f * d.dot(up) / depth);
	}

	/** Draws a vertex mark of the size (pixels) at the point; the selected shape gets a cross. */
	public static void draw(Point3 point, int size, DeviceInfo display, Graphics2D g, Color fill, Color outline,
			boolean filled, boolean outlined, MarkerShape shape) {
		Point2D s = toScreen(point, display);
		if (s == null)
			return;
		int x = (int) Math.round(s.getX() - size / 2.0), y = (int) Math.round(s.getY() - size / 2.0);
		if (filled) {
			g.setColor(fill);
			g.fillRect(x, y, size, size);
		}
		if (outlined) {
			g.setColor(outline);
			g.drawRect(x, y, size, size);
		}
		if (shape == MarkerShape.SELECTED) {
			g.setColor(outline);
			g.drawLine(x, y, x + size, y + size);
			g.drawLine(x, y + size, x + size, y);
		}
	}

	/** Draws the line between the points, of the width (in pixels per metre of depth, at least one pixel). */
	public static void draw(Point3 a, Point3 b, double width, Color color, DeviceInfo display, Graphics2D g) {
		draw(a, b, new BasicStroke((float) Math.max(1.0, width * 100)), color, display, g);
	}

	/** Draws the line between the points (a small ring around the first point when there is no second) with the stroke. */
	public static void draw(Point3 a, Point3 b, Stroke stroke, Color color, DeviceInfo display, Graphics2D g) {
		Point2D sa = toScreen(a, display);
		if (sa == null)
			return;
		Stroke old = g.getStroke();
		g.setStroke(stroke);
		g.setColor(color);
		if (b == null) {
			g.drawOval((int) sa.getX() - 8, (int) sa.getY() - 8, 16, 16);
		} else {
			Point2D sb = toScreen(b, display);
			if (sb != null)
				g.drawLine((int) sa.getX(), (int) sa.getY(), (int) sb.getX(), (int) sb.getY());
		}
		g.setStroke(old);
	}
}
