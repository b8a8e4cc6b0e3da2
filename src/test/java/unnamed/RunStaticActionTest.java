package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class RunStaticActionTest {

	@Test
	void runsTheStaticAnalysisOnItsItem() {
		Item item = new Item("beam", null);

		new RunStaticAction(new StaticRunner(), "run", item).actionPerformed(null);

		List<Item> runs = StaticRunner.getRuns();
		assertSame(item, runs.get(runs.size() - 1));
	}
}
