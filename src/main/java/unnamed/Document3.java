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

	/** @return the name the document is kept and exported under: its identifier */
	public String getPath() {
		return identifier;
	}

	/**
	 * Writes the document as text: a heading line, then a line per point (vertex, position, angle, id, user,
	 * and comment when asked for), the values parted by the separator.
	 *
	 * @param points       the points written, null for all of the document's
	 * @param withComments whether each line ends with the point's comment
	 * @param footer       a last line, null for none
	 */
	public void write(OutputWriter out, String heading, String separator, List<TrackPoint> points,
			boolean withComments, String footer) {
		out.println(heading + separator + identifier);
		for (TrackPoint point : points != null ? points : this.points) {
			Point3d p = point.getPosition();
			out.print(point.getVertex() + separator + p.x + separator + p.y + separator + p.z + separator
					+ point.getAngle() + separator + point.getUniqueId() + separator + point.getUserId());
			out.println(withComments ? separator + point.getComment() : "");
		}
		if (footer != null)
			out.println(footer);
		out.flush();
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
