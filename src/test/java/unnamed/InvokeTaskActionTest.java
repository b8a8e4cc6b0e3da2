package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

class InvokeTaskActionTest {

	@Test
	void triggeringTheActionRunsItsTask() {
		AtomicInteger runs = new AtomicInteger();
		InvokeTaskAction action = new InvokeTaskAction(null, "Run", runs::incrementAndGet);
		assertEquals("Run", action.getValue(Action.NAME));
		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "run"));
		assertEquals(1, runs.get());
	}
}
