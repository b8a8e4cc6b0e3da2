package unnamed;

import org.jogamp.java3d.Group;
import org.jogamp.java3d.TransformGroup;

/** Makes the nodes of the 3D scenes. */
public final class NodeFactory {

	private NodeFactory() {
	}

	/**
	 * @param name the name of the group
	 * @param writable whether the group's transform and children may change while it is shown
	 * @return a new transform group
	 */
	public static TransformGroup createGroup(String name, boolean writable) {
		TransformGroup group = new TransformGroup();
		group.setName(name);
		if (writable) {
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			group.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			group.setCapability(Group.ALLOW_CHILDREN_EXTEND);
			group.setCapability(Group.ALLOW_CHILDREN_WRITE);
		}
		return group;
	}
}
