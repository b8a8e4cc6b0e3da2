package unnamed;

/** What a drag on the 3D transform gizmo does to the selection. */
public enum TransformMode {
	/** nothing: the gizmo only selects */
	DEFAULT,
	TRANSLATE,
	ROTATE;

	/** The modes an element offers unless it says otherwise: all of them. */
	public static final TransformMode[] DEFAULTS = values();
}
