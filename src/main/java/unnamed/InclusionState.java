package unnamed;

/** Whether an entry takes part in what is shown or worked on. */
public enum InclusionState {
	INCLUDED
}
