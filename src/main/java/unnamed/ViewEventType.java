package unnamed;

/** Events that a workspace sends to its view panels. */
public enum ViewEventType {
	/** the orientation settings of the views changed: they draw their scene again */
	EVT_TYPE_ORIENT_CHANGE
}
