package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class DeferredItemTest {

	@Test
	void createsItsDocumentOnlyWhenAskedFor() {
		AtomicInteger made = new AtomicInteger();
		DeferredItem item = new DeferredItem(() -> {
			made.incrementAndGet();
			return new ActiveDocument() {
			};
		}, true, false);
		assertEquals(0, made.get());
		ActiveDocument first = item.getValue();
		assertNotSame(first, item.getValue());
		assertEquals(2, made.get());
	}
}
