package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The part of a 3D scene that the branches of scene entries are put into and taken out of (see {@link SceneEntry}). */
public class SceneSpace {

	private final BranchGroup root;

	/** @param root the group the branches are put under; it must allow children to be added and removed */
	public SceneSpace(BranchGroup root) {
		this.root = root;
	}

	/** Puts the branch into the space, unless it is in it already. */
	public void add(BranchGroup branch) {
		if (branch.getParent() != root) {
			root.addChild(branch);
		}
	}

	/** Takes the branch out of the space. */
	public void remove(BranchGroup branch) {
		if (branch.getParent() == root) {
			root.removeChild(branch);
		}
	}
}
