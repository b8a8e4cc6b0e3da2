package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ItemIteratorTest {

	@Test
	void iteratesOverNoBlock() {
		ItemIterator blocks = new ItemIterator(null);
		assertFalse(blocks.hasNext());
		assertNull(blocks.next());
	}
}
