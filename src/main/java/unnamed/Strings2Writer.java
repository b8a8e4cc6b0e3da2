package unnamed;

import java.io.DataOutput;
import java.io.IOException;

import org.jogamp.vecmath.Tuple3f;

import geom.Point3;
import geom.RotationProvider;

/** Writes points to binary project files. */
public final class Strings2Writer {

	private Strings2Writer() {
	}

	/** Writes the point as three floats (x, y, z), moved by the transform first when one is given. */
	public static void write(Tuple3f point, RotationProvider transform, DataOutput out) throws IOException {
		Point3 p = new Point3(point);
		if (transform != null) {
			geom.Matrix4 m = new geom.Matrix4(transform);
			geom.Point32 q = new geom.Point32(p);
			m.transform(q);
			p = new Point3(q);
		}
		out.writeFloat((float) p.x);
		out.writeFloat((float) p.y);
		out.writeFloat((float) p.z);
	}
}
