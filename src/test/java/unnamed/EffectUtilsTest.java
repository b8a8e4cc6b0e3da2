package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EffectUtilsTest {

	@Test
	void theTaskSplitsTheEffectAmongTheVisibleChildren() throws Exception {
		Item root = new Item("root", null);
		Item a = new Item("a", root);
		Item hidden = new Item("hidden", root);
		hidden.setHidden(true);
		Item removed = new Item("removed", root);
		removed.setRemoved(true);
		Item b = new Item("b", root);

		BackgroundTask task = EffectUtils.createTask(root, 0.5f, 2.0, 6.0);
		task.run();
		task.get();

		for (Item child : new Item[] { a, b }) {
			assertEquals(1, child.getEffects().size());
			ConstraintNode.Effect effect = child.getEffects().get(0);
			assertEquals(0.5f, effect.value());
			assertEquals(2.0, effect.startSeconds());
			assertEquals(6.0, effect.estimatedEndSeconds());
			assertEquals(2f, effect.length());
		}
		assertTrue(hidden.getEffects().isEmpty());
		assertTrue(removed.getEffects().isEmpty());
		assertTrue(root.getEffects().isEmpty());
	}

	@Test
	void aHiddenNodeTakesNoEffectAndAVisibleOneTakesItWhole() {
		ConstraintNode node = new ConstraintNode();
		node.setHidden(true);
		EffectUtils.applyEffect(node, 1f, 0, 1, null, 3f, true);
		assertTrue(node.getEffects().isEmpty());

		node.setHidden(false);
		EffectUtils.applyEffect(node, 1f, 0, 1, null, 3f, true);
		assertEquals(new ConstraintNode.Effect(1f, 0, 1, 3f, true), node.getEffects().get(0));
	}
}
