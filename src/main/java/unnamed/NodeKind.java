package unnamed;

/** The kinds of the nodes of the project tree. */
public enum NodeKind {
	/** a node that lists the plans of the project */
	KEYPLAN
}
