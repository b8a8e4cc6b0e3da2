package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class RefreshActionListener2Test {

	@Test
	void clickStopsRunningPanel() {
		ControlPanel2 panel = new ControlPanel2();
		panel.setRunning(true);
		new RefreshActionListener2(panel).actionPerformed(null);
		assertFalse(panel.isRunning());
	}
}
