package unnamed;

/** The stages an application context goes through. */
public enum LifeCycle {
	INITIALIZED
}
