package unnamed;

import org.jogamp.java3d.BranchGroup;

/** A part of the 3D scene that a loader fills: its branch group and the bounds of what it holds. */
public class SceneGroup {

	public final BranchGroup branchGroup;
	/** the bounds of the loaded content; null before anything was loaded */
	public Box2 bounds;

	public SceneGroup(BranchGroup branchGroup) {
		this.branchGroup = branchGroup;
	}
}
