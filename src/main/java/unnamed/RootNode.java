package unnamed;

/** The root of a node tree loaded from a file: named after the file. */
public class RootNode extends SceneNode {

	public RootNode(String name) {
		setName(name);
	}
}
