package unnamed;

/** A source shown in a 3D view: the node tree its points are read from. */
public interface ViewSource {

	/** @return the node tree of the source's points */
	Filter2 getRoot();
}
