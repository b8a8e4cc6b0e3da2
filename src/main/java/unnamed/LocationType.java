package unnamed;

/** Where a chosen folder lies: in the application's folder, in the project's, or anywhere else. */
public enum LocationType {
	APPLICATION, PROJECT, CUSTOM
}
