package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

class EditDialogFocusRelayTest {

	@Test
	void focusGainAddsAndFocusLossRemovesTheFrameFromTheProjectTracker() {
		// PointTrackFrame cannot be created (its string table throws at class init): relay a null owner
		Project2 project = new Project2();
		EditDialogFocusRelay relay = new EditDialogFocusRelay(null, project);
		WindowEvent event = new WindowEvent(new Frame(), WindowEvent.WINDOW_GAINED_FOCUS);

		relay.windowGainedFocus(event);
		assertTrue(project.getFocusTracker().contains(null));

		relay.windowLostFocus(event);
		assertFalse(project.getFocusTracker().contains(null));
	}
}
