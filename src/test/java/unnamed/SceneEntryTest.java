package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;
import org.junit.jupiter.api.Test;

class SceneEntryTest {

	@Test
	void attachesAndDetachesItsBranchThroughItsWorkspace() {
		BranchGroup root = new BranchGroup();
		root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		root.setCapability(Group.ALLOW_CHILDREN_WRITE);
		BranchGroup branch = new BranchGroup();
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		SceneSpace space = new SceneSpace(root);
		SceneEntry entry = new SceneEntry(null, null, new Workspace2(null, null, false, "w"), new SceneConfig(), null,
				branch, InclusionState.INCLUDED, (short) 1);

		entry.attach(space);
		assertSame(root, branch.getParent());
		assertEquals(1, root.numChildren());

		entry.detach(space);
		assertNull(branch.getParent());
		assertEquals(0, root.numChildren());
	}

	@Test
	void matchesTheSameStateAndFlags() {
		SceneEntry entry = new SceneEntry(null, null, null, null, null, null, InclusionState.INCLUDED, (short) 1);

		assertTrue(entry.matches(InclusionState.INCLUDED, (short) 1));
		assertFalse(entry.matches(InclusionState.INCLUDED, (short) 2));
		assertFalse(entry.matches(null, (short) 1));
	}
}
