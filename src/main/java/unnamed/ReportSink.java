package unnamed;

import geom.Point32;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/** Adds the lines that report elements to the scene. */
public final class ReportSink {

	private ReportSink() {
	}

	/**
	 * Adds a line through the points to the group.
	 *
	 * @param name the name of the line's shape
	 * @param closed the line goes back to its first point
	 * @param dashed the line is dashed
	 * @param width the width of the line in pixels, 0 for the default
	 * @param transparent the line is drawn half transparent
	 * @param view the view the line is shown in, may be null
	 * @param offset the line is drawn slightly in front (not used by the plain line)
	 * @param relative the line's points are relative to the view (not used by the plain line)
	 * @param label the label of the line, kept as the shape's user data
	 */
	public static void addPolyline(org.jogamp.java3d.Group group, List<Point32> points, Color color, String name,
			boolean closed, boolean dashed, float width, boolean transparent, EventDispatcher view, boolean offset,
			boolean relative, String label) {
		if (points == null || points.size() < 2)
			return;
		int count = points.size() + (closed ? 1 : 0);
		LineStripArray line = new LineStripArray(count, LineStripArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++)
			line.setCoordinate(i, points.get(i % points.size()));
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRed() / 255f, color.getGreen() / 255f,
				color.getBlue() / 255f), ColoringAttributes.SHADE_FLAT));
		appearance.setLineAttributes(new LineAttributes(width > 0 ? width : 1f,
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		if (transparent)
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.5f));
		Shape3D shape = new Shape3D(line, appearance);
		shape.setName(name);
		shape.setUserData(label);
		group.addChild(shape);
	}
}
