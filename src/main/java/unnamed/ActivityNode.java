package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity of the project: a link between two items of the model (its endpoints) with the nodes of the
 * components it shows (its children).
 */
public class ActivityNode extends ModelItem implements NodeVisitor, ActivityItem, GroupMember {

	private final String name;
	private final List<ModelItem> endpoints = new ArrayList<ModelItem>();
	private final List<DataNode> children = new ArrayList<DataNode>();

	public ActivityNode(String name, ModelItem from, ModelItem to) {
		super(name, null);
		this.name = name;
		endpoints.add(from);
		endpoints.add(to);
	}

	@Override
	public NodeType getType() {
		return NodeType.ACTIVITY;
	}

	public String getName() {
		return name;
	}

	@Override
	public String describe() {
		return name;
	}

	/** @return the two items the activity links: the first at 0, the second at 1 */
	public List<ModelItem> getEndpoints() {
		return endpoints;
	}

	/** @return the nodes of the components the activity shows */
	public List<DataNode> getChildren() {
		return children;
	}

	/** the width of a day on a timeline, in pixels */
	public static final int DAY_WIDTH = 18;
	/** the height of an activity's bar on a timeline, in pixels */
	public static final int BAR_HEIGHT = 12;

	/**
	 * Draws the activity on a timeline as a bar over the span from start to end, labelled with its name: today's
	 * date begins at the location, and each day is {@link #DAY_WIDTH} pixels wide.
	 *
	 * @param visible whether to draw the bar, or only to find whether it falls on the canvas
	 * @return whether the bar falls on the canvas (inside its clip); false without a span
	 */
	public boolean draw(boolean visible, geom.Point2 location, java.awt.Graphics2D canvas, ScheduleEntry entry,
			Ledger ledger, java.util.Calendar today, RenderContext context, int linkType, java.util.Calendar start,
			java.util.Calendar end) {
		if (start == null || end == null || today == null)
			return false;
		java.util.Calendar day = (java.util.Calendar) today.clone();
		day.set(java.util.Calendar.HOUR_OF_DAY, 0);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		day.set(java.util.Calendar.MILLISECOND, 0);
		double x0 = location.x + DAY_WIDTH * (start.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0;
		double x1 = location.x + DAY_WIDTH * (end.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0;
		java.awt.Rectangle bar = new java.awt.Rectangle((int) Math.floor(x0), (int) location.y,
				Math.max(1, (int) Math.ceil(x1 - x0)), BAR_HEIGHT);
		java.awt.Rectangle clip = canvas.getClipBounds();
		if (clip != null && !clip.intersects(bar))
			return false;
		if (visible) {
			canvas.setColor(new java.awt.Color(70, 130, 180));
			canvas.fill(bar);
			canvas.setColor(java.awt.Color.BLACK);
			canvas.draw(bar);
			if (name != null)
				canvas.drawString(name, bar.x + 2, bar.y + BAR_HEIGHT - 2);
		}
		return true;
	}
	/** the links of the activity to the components it is enabled for (its owners), in the order they were added */
	private final List<PathSet> owners = new ArrayList<PathSet>();

	/** @return whether the activity is offered in the owner-assignment dialog: each one is */
	public boolean isListed() {
		return true;
	}

	/** @return whether the activity is enabled for the component */
	public boolean isOwnedBy(ActiveComponent component) {
		for (PathSet owner : owners)
			if (owner.getResource() == component)
				return true;
		return false;
	}

	/**
	 * Enables the activity for the component.
	 *
	 * @param only whether the component becomes the activity's only owner
	 * @return the link of the activity to the component
	 */
	public PathSet enable(ActiveComponent component, boolean only) {
		if (only)
			owners.clear();
		for (PathSet owner : owners)
			if (owner.getResource() == component)
				return owner;
		PathSet link = new PathSet(component);
		owners.add(link);
		setDirty(true);
		return link;
	}

	/**
	 * Disables the activity for the component.
	 *
	 * @param all whether the activity is disabled for all of its owners
	 */
	public void disable(ActiveComponent component, boolean all) {
		if (owners.removeIf(owner -> all || owner.getResource() == component))
			setDirty(true);
	}

	/** @return the link of the activity to its first owner, null while it has none */
	@Override
	public PathSet getPathSet() {
		return owners.isEmpty() ? null : owners.get(0);
	}
}
