package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class RunnableMenuItemTest {

	@Test
	void runsItsRunnableWhenChosen() {
		AtomicInteger runs = new AtomicInteger();
		MenuPanel menu = new MenuPanel(new Font(Font.DIALOG, Font.PLAIN, 11));
		RunnableMenuItem item = new RunnableMenuItem(menu, "Run", null, runs::incrementAndGet, menu);

		item.doClick();

		assertEquals(1, runs.get());
	}
}
