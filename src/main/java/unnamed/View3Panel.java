package unnamed;

/** A panel that shows a 3D view. */
public interface View3Panel {

	/** @return the view the panel shows, null for none */
	View3D getView();
}
