package unnamed;

import java.util.Calendar;

/**
 * An item of the project's model: its label and the item it belongs to, and the span of time it takes (its start
 * and end, which a calendar view moves and resizes within the bounds that its owner's span sets).
 */
public class ModelItem {

	private final String label;
	private final ModelItem owner;

	/** The account groups the item is checked into. */
	private final java.util.List<AccountGroup> groups = new java.util.ArrayList<AccountGroup>();

	/** Checks the item into the group. */
	public void attachTo(AccountGroup group) {
		if (!groups.contains(group))
			groups.add(group);
	}

	/** Checks the item out of the group. */
	public void detachFrom(AccountGroup group) {
		groups.remove(group);
	}

	public ModelItem() {
		this(null, null);
	}

	/** @param owner the item this one belongs to, null for none */
	public ModelItem(String label, ModelItem owner) {
		this.label = label;
		this.owner = owner;
	}

	/** @return the lines that give the item's dimensions: its label and its duration */
	public java.util.List<String> getDimensionLines() {
		java.util.List<String> lines = new java.util.ArrayList<>();
		lines.add(getLabel());
		lines.add(getDurationMillis() + " ms");
		return lines;
	}

	/** @return what the item is: a business item unless it is an activity */
	public NodeType getType() {
		return NodeType.BUSINESS;
	}

	public String getLabel() {
		return label;
	}

	/** @return the item this one belongs to, or null */
	public ModelItem getOwner() {
		return owner;
	}

	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private final Calendar lowerBound = Calendar.getInstance();
	private final Calendar upperBound = Calendar.getInstance();
	private final Calendar limit = Calendar.getInstance();
	private final boolean editable = true;
	private boolean dirty;

	/** @return the start of the item's span; changing it moves the start */
	public Calendar getStart() {
		return start;
	}

	/** @return the end of the item's span; changing it moves the end */
	public Calendar getEnd() {
		return end;
	}

	public long getDurationMillis() {
		return end.getTimeInMillis() - start.getTimeInMillis();
	}

	/** Moves the end so that the span lasts the milliseconds. */
	public void setDuration(long millis) {
		end.setTimeInMillis(start.getTimeInMillis() + millis);
	}

	public boolean isEditable() {
		return editable;
	}

	/** Marks the item as changed (true) or as told of (false). */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Works the bounds out anew: the item may start no earlier than its owner starts and end no later than its
	 * owner ends (no bounds without an owner), so its latest start is the limit less its duration.
	 */
	public void validate() {
		lowerBound.setTimeInMillis(owner != null ? owner.getStart().getTimeInMillis() : Long.MIN_VALUE / 4);
		limit.setTimeInMillis(owner != null ? owner.getEnd().getTimeInMillis() : Long.MAX_VALUE / 4);
		upperBound.setTimeInMillis(limit.getTimeInMillis() - getDurationMillis());
	}

	/** @return the earliest start, as {@link #validate()} worked it out */
	public Calendar getLowerBound() {
		return lowerBound;
	}

	/** @return the latest start, as {@link #validate()} worked it out */
	public Calendar getUpperBound() {
		return upperBound;
	}

	/** @return the latest end, as {@link #validate()} worked it out */
	public Calendar getLimit() {
		return limit;
	}
}
