package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoteBridgeTest {

	@Test
	void handsTheOptionsOfALaterStartToTheRunningInstance() throws Exception {
		Map<String, String> received = new HashMap<>();
		RemoteBridge running = new RemoteBridge();
		RemoteBridge later = new RemoteBridge();
		assertFalse(later.isRunning());

		running.register(new RemoteBridge.Receiver() {
			@Override
			public boolean open(HashMap<String, String> options) {
				received.putAll(options);
				return true;
			}
		});
		try {
			assertTrue(later.isRunning());
			assertTrue(later.call(Map.of("file", "/tmp/a.myp")));
			assertEquals("/tmp/a.myp", received.get("file"));
		} finally {
			running.stop();
		}
		assertFalse(later.isRunning());
	}
}
