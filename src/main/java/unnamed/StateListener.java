package unnamed;

/** Hears the states of a map controller being added, removed, changed, activated or deactivated. */
public interface StateListener {

	void onStateAdded(State state);

	void onStateRemoved(State state);

	void onStateChanged(State state);

	void onStateActivated(State state);

	void onStateDeactivated(State state);
}
