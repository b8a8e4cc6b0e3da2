package unnamed;

/** What the mouse did in a {@link MouseInput}. */
public enum MouseAction {
	MOUSE_PRESSED, MOUSE_RELEASED, MOUSE_CLICKED, MOUSE_DOUBLE_CLICKED, MOUSE_DRAGGED, MOUSE_MOVED, MOUSE_WHEEL_MOVED
}
