package unnamed;

/** The mouse input that a drag on the 3D transform gizmo started with. */
public class MouseInput {
}
