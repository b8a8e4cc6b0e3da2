package unnamed;

/** How the view is controlled: moved by hand, or smoothed. */
public enum ControlMode {
	MANUAL, SMOOTH
}
