package unnamed;

/** How a part of the scene takes part in the work on the scene. */
public enum ModeFlag {
	/** as any other part */
	NONE,
	/** alone: the rest of the scene is left out */
	ISOLATE,
	/** not at all: it is left out */
	EXCLUDE
}
