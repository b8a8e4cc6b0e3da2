package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

class CallActionTest {

	@Test
	void performingTheActionCallsTheTarget() {
		int[] calls = { 0 };
		CallTarget target = new CallTarget(null, null, 0f, 0.0, 1.0) {
			@Override
			public void performAction() {
				calls[0]++;
			}
		};
		CallAction action = new CallAction(target, "Run");

		action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));

		assertEquals(1, calls[0]);
		assertEquals("Run", action.getValue(javax.swing.Action.NAME));
	}
}
