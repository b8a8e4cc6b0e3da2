package unnamed;

/** The groups of buttons that the navigation bar over a view can offer. */
public enum NavigationOperation {
	ZOOM,
	FOREIGN_STATIONS,
	DISPLAY_AUTOLOAD,
	SEPARATOR,
	RESET_VIEW,
	HUMAN_HEIGHT,
	MOVE_AROUND,
	MOVE_LEGACY,
	FLY_WALK,
	DISPLAY_POINT_CLOUD,
	DISPLAY_STATIONS,
	SWITCH_STATIONS,
	PROJECTION_CAMERA,
	LOCALIZE_ON_2D,
	SCREENSHOT
}
