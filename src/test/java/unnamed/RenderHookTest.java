package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RenderHookTest {

	@Test
	void runsOnceInItsPhaseThenUnregisters() {
		EventDispatcher view = new EventDispatcher();
		AtomicInteger runs = new AtomicInteger();
		RenderHook hook = new RenderHook(view, true, runs::incrementAndGet);
		view.getRenderHooks().add(hook);

		hook.accepts(null); // not the pre-render phase: nothing happens
		assertEquals(0, runs.get());
		assertTrue(view.getRenderHooks().contains(hook));

		assertFalse(hook.accepts(RenderPhase.PRE_RENDER));
		assertEquals(1, runs.get());
		assertFalse(view.getRenderHooks().contains(hook));
	}
}
