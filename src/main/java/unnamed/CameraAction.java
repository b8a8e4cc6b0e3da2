package unnamed;

/** What the navigation of a 3D view does with the camera. */
public enum CameraAction {
	/** moves the camera itself (the eye), not the scene */
	CHANGE_CAMERA_POSITION
}
