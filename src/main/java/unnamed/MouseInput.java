package unnamed;

/** The mouse input that a drag on the 3D transform gizmo started with. */
public class MouseInput {

	/** Where the mouse was, in pixels of the component. */
	public double x, y;

	/** What the mouse did. */
	public MouseAction action;

	/** The modifier keys that took part in it. */
	public boolean shiftDown, altDown, ctrlDown;
}
