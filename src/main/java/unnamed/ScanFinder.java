package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import geom.Vector32;

/** Finds the site node of the scan of the open project that is placed nearest to a point. */
public final class ScanFinder {

	private ScanFinder() {
	}

	/**
	 * @param point a point of the project
	 * @return the site node of the scan (kept in the open project's folder) placed nearest to the point; null when
	 *         no project is open or no scan there names a node of the site
	 */
	public static ItemList findNearest(Vector32 point) {
		ProjectInfo project = AppContext3.getProject();
		ItemList root = AppContext3.getLocatorTable().getRoot();
		if (project == null || project.getPath() == null || root == null)
			return null;
		ItemList nearest = null;
		double best = Double.MAX_VALUE;
		for (File file : AppPaths.listFiles(project.getPath().toFile(), ScanProject.format, false)) {
			try {
				ScanProject scan = ScanProject.load(file.toPath());
				ItemList node = find(root, scan.getSite());
				geom.Vector3 offset = new geom.Vector3();
				scan.getTransform().get(offset);
				double distance = new Vector32(offset).distance(point);
				if (node != null && distance < best) {
					best = distance;
					nearest = node;
				}
			} catch (IOException | IllegalArgumentException e) {
				Log.logger.warn("cannot read " + file + ": " + Log.describe(e));
			}
		}
		return nearest;
	}

	private static ItemList find(ItemList root, String name) {
		Deque<ItemList> open = new ArrayDeque<>();
		open.push(root);
		while (!open.isEmpty()) {
			ItemList node = open.pop();
			if (node.getName() != null && node.getName().equals(name))
				return node;
			node.getChildren().forEach(open::push);
		}
		return null;
	}
}
