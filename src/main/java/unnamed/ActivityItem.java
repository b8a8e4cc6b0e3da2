package unnamed;

/** An activity shown in a row of a tree table: it runs on the component its link leads to. */
public interface ActivityItem extends NodeValue {

	/** @return the link of the activity to the component it runs on, null for none */
	PathSet getPathSet();
}
