package unnamed;

/** How a scene is published: as it is, as a demo of one kind, or not at all. */
public enum DemoMode {
	VIRTUAL,
	DEMO_HQ_FLATTEN,
	DEMO_PATCH,
	DISABLED
}
