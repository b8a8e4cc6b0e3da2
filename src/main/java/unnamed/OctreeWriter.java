package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Writes the header of a point cache: its bounds and how its octree is made, a "key=value" line each. */
public final class OctreeWriter {

	private OctreeWriter() {
	}

	/**
	 * Writes the header to the stream and closes it.
	 *
	 * @param metadata more values to note in the header
	 */
	public static void write(Box2 bounds, OutputStream out, int maxPointsPerNode, Layout layout, Config config,
			ListenerManager metadata) throws IOException {
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			geom.Point3 min = bounds.min();
			geom.Point3 max = bounds.max();
			writer.println("min=" + min.x + " " + min.y + " " + min.z);
			writer.println("max=" + max.x + " " + max.y + " " + max.z);
			writer.println("maxPointsPerNode=" + maxPointsPerNode);
			writer.println("layout=" + layout);
			writer.println("format=" + config.format);
			writer.println("voxelSize=" + config.voxelSize);
			if (metadata != null)
				for (Map.Entry<String, Object> e : metadata.toMap().entrySet())
					writer.println(e.getKey() + "=" + e.getValue());
			if (writer.checkError())
				throw new IOException("header not written");
		}
	}
}
