package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class CheckMenuItemTest {

	private static MouseEvent mouse(CheckMenuItem item, int id, int button) {
		return new MouseEvent(item, id, 0L, 0, 5, 5, 1, false, button);
	}

	@Test
	void clickTogglesTheStateAndTheReleaseDoesNotFireTheItem() {
		SelectionState state = new SelectionState("Grid");
		state.onToggle = state::setValue;
		CheckMenuItem item = new CheckMenuItem(state);
		int[] fired = { 0 };
		item.addActionListener(e -> fired[0]++);
		assertEquals("Grid", item.getText());
		assertFalse(item.isSelected());

		item.processMouseEvent(mouse(item, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1));
		item.processMouseEvent(mouse(item, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1));

		assertTrue(state.getValue());
		assertTrue(item.isSelected());
		assertEquals(0, fired[0]);

		// another button leaves the state alone
		item.processMouseEvent(mouse(item, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
		assertTrue(state.getValue());
	}
}
