package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

class WindowFocusRelayTest {

	@Test
	void tracksFocusOfTheListPanel() {
		Project2 project = new Project2();
		// ListPanel can't be built here (its string table throws at class init): the relay is given none
		WindowFocusRelay relay = new WindowFocusRelay(null, project);

		relay.windowGainedFocus((WindowEvent) null);
		assertTrue(project.getFocusTracker().contains(null));

		relay.windowLostFocus((WindowEvent) null);
		assertFalse(project.getFocusTracker().contains(null));
	}
}
