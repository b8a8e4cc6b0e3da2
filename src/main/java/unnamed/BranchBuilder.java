package unnamed;

import geom.Point3;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Grows reference branches: straight runs of pieces from a point along a direction. */
public final class BranchBuilder {

	private BranchBuilder() {
	}

	/**
	 * Grows a branch from the point along the direction over the length, in equal pieces, puts it in the work
	 * and writes its points to a file (a line {@code x y z r g b} each).
	 *
	 * @param work the work the branch is put into
	 * @param segments the number of pieces
	 * @param dirPath the folder the file of the branch is written to
	 * @param name the name of the branch and its file
	 * @param lines gets the node of the written file under the branch
	 * @param deep draw the branch as the layer's content is drawn (in its settings) right away
	 * @param settings how the layer's content is drawn
	 * @return the branch, or null when the direction has no length or the file cannot be written
	 */
	public static Branch build(geometry3.Vector32 point, geometry3.Vector3 direction, double length, Workspace2 work,
			int segments, String dirPath, String name, Map<ActiveComponent, Item4> lines, boolean deep,
			LayerAppearance settings) {
		if (point == null || direction == null || segments < 1)
			return null;
		double norm = direction.length();
		if (norm == 0.0 || Double.isNaN(norm))
			return null;
		List<Point3> points = new ArrayList<>();
		for (int i = 0; i <= segments; i++) {
			double t = length * i / segments / norm;
			points.add(new Point3(point.x + direction.x * t, point.y + direction.y * t, point.z + direction.z * t));
		}
		Branch branch = new Branch(null, null);
		branch.setName(name, false);
		branch.setPoints(points, 0);
		File file = new File(dirPath, name + ".txt");
		java.awt.Color color = settings == null || settings.getColor() == null ? java.awt.Color.WHITE
				: settings.getColor();
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			for (Point3 p : points)
				out.println(p.x + " " + p.y + " " + p.z + " " + color.getRed() + " " + color.getGreen() + " "
						+ color.getBlue());
		} catch (IOException e) {
			Log.logger.error("cannot write " + file + ": " + Log.describe(e));
			return null;
		}
		if (deep && settings != null)
			branch.applySettings(settings, "", true, true, false, true);
		work.addShape(branch, ModeFlag.ISOLATE);
		lines.put(branch, new Item4(file, 0));
		return branch;
	}
}
