package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A trajectory document: identifier and its points.
 */
public class Document3 {

	private final Project2 project;
	private final int index;
	private final String identifier;
	private final List<TrackPoint> points = new ArrayList<TrackPoint>();

	public Document3(Project2 project, int index, String identifier) {
		this.project = project;
		this.index = index;
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public List<TrackPoint> getPoints() {
		return points;
	}
}
