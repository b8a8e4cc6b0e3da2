package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.Test;

class ActionRunnableTest {

	@Test
	void firesTheActionWithAnActionPerformedEventFromItself() {
		List<ActionEvent> fired = new ArrayList<>();
		ActionRunnable runnable = new ActionRunnable(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				fired.add(e);
			}
		});

		runnable.run();

		assertEquals(1, fired.size());
		assertSame(runnable, fired.get(0).getSource());
		assertEquals(ActionEvent.ACTION_PERFORMED, fired.get(0).getID());
	}
}
