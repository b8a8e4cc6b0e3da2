package unnamed;

/** What an item of the project's model is: an activity, or a business item that groups activities. */
public enum NodeType {
	ACTIVITY, BUSINESS
}
