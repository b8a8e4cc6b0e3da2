package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TaskTest {

	/** a tool taking two or more points, as PathOptimizer does */
	static class Points extends Task {
		final List<List<Object>> runs = new ArrayList<>();

		@Override
		public List<PluginBinding> getParameters() {
			return CollectionUtil.toList(new PluginBinding(RouteItem.class, new Messages("first"), null),
					new PluginBinding(RouteItem.class, new Messages("more"), null));
		}

		@Override
		public Messages getDescriptor() {
			return new Messages("points");
		}

		@Override
		public String getHelpText() {
			return "";
		}

		@Override
		protected boolean allowsMultiple() {
			return true;
		}

		@Override
		public Object run() {
			runs.add(new ArrayList<>(inputs));
			return null;
		}
	}

	@Test
	void aMultiplePickToolTakesHitsUntilItEndsThenRunsOnce() {
		Points tool = new Points();
		tool.begin(null, null);
		for (int i = 0; i < 4; i++)
			assertTrue(tool.pick(new RouteItem(new geom.Point3(i, 0, 0), 1)));
		assertFalse(tool.pick(null));
		assertEquals(0, tool.runs.size());
		tool.end();
		assertEquals(1, tool.runs.size());
		assertEquals(4, tool.runs.get(0).size());
		assertEquals(0, tool.mode);
	}

	@Test
	void endingBeforeAllParametersAreTakenDoesNotRun() {
		Points tool = new Points();
		tool.begin(null, null);
		tool.pick(new RouteItem(new geom.Point3(), 1));
		tool.end();
		assertEquals(0, tool.runs.size());
	}
}
