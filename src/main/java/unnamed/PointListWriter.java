package unnamed;

import geom.Point32;

import java.nio.ByteBuffer;
import java.util.List;

/** Writes lists of points to byte buffers: the count, then x, y and z of each point as floats. */
public class PointListWriter {

	private final List<Point32> points;
	private final boolean allowEmpty;

	/** @param allowEmpty an empty list may be written */
	public PointListWriter(List<Point32> points, boolean allowEmpty) {
		this.points = points;
		this.allowEmpty = allowEmpty;
	}

	/** @return whether the list can be written: it is there, and not empty unless that is allowed */
	public boolean isValid() {
		return points != null && (allowEmpty || !points.isEmpty());
	}

	/** Writes the count and the points. */
	public static void writeList(ByteBuffer buffer, List<Point32> points) {
		buffer.putInt(points.size());
		for (Point32 p : points) {
			buffer.putFloat(p.x);
			buffer.putFloat(p.y);
			buffer.putFloat(p.z);
		}
	}
}
