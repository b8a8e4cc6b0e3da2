package unnamed;

/** The tools a 3D view offers in its tool bar, in the order given by the view; SEPARATOR stands for a gap. */
public enum ViewTool {
	MOVE_AROUND,
	MOVE_LEGACY,
	FLY_WALK,
	HUMAN_HEIGHT,
	PROJECTION_CAMERA,
	RESET_VIEW,
	SEPARATOR,
	DISPLAY_POINT_CLOUD,
	DISPLAY_STATIONS,
	DISPLAY_AUTOLOAD
}
