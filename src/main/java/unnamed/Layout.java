package unnamed;

/** How the nodes of a point cache are laid out in its folder. */
public enum Layout {
	/** all node files side by side in the cache's folder */
	FLAT
}
