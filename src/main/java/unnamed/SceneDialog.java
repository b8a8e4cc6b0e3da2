package unnamed;

/** A dialog showing a scene, whose panels tell it when the user changed the selection's options. */
public interface SceneDialog {

	/** Applies the options chosen in the dialog's panels to the shown document and scene. */
	void applySelection();
}
