package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ScheduleStateTest {

	@Test
	void resetTakesTheSelectionAndCountersBackToTheirDefaults() {
		ScheduleState state = new ScheduleState();
		state.selection = new Account("a");
		state.limit = 10;
		state.version = 4;
		state.count = 7;

		state.reset();

		assertNull(state.selection);
		assertEquals(503, state.limit);
		assertEquals(1, state.version);
		assertEquals(0, state.count);
	}
}
