package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

/**
 * A trajectory document: identifier and its points.
 */
public class Document3 {

	/** The default names the document trees are switched by; none while nothing set them. */
	private static String[] defaults;

	/** @return the default names the document trees are switched by; null while none are set */
	public static String[] getDefaults() {
		return defaults;
	}

	private final Project2 project;
	private final int index;
	private String identifier;
	private final List<TrackPoint> points = new ArrayList<TrackPoint>();
	/** The rows (balances) of the document, in table order; its points are built from them by {@link #commit()}. */
	final List<Balance> resources = new ArrayList<Balance>();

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

	public String getCaption() {
		return identifier;
	}

	public void setCaption(String caption) {
		this.identifier = caption;
	}

	public List<Balance> getBalances() {
		return resources;
	}

	public void addBalance(Balance balance) {
		resources.add(balance);
	}

	public void removeResource(Balance balance) {
		resources.remove(balance);
	}

	/** Rebuilds the document's points from its rows: one point per row, in row order. */
	public void commit() {
		points.clear();
		for (Balance balance : resources) {
			points.add(new TrackPoint(balance.getIndex(), new Point3d(balance.getPosition()), balance.getAngle(),
					balance.getSide(), balance.getAmount(), balance.getNote()));
		}
	}
}
