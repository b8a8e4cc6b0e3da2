package unnamed;

import org.jogamp.java3d.BranchGroup;

/** Something that adds a part of its own to the scene of other views, e.g. a marker of a walking camera. */
public interface SceneContributor {

	/** @return whether it adds a part to the view's scene */
	boolean accepts(DeviceInfo panel);

	/**
	 * @param group the scene group of the view
	 * @return the part to add to the view's scene, null for none
	 */
	BranchGroup createBranch(DeviceInfo panel, BranchGroup group);
}
