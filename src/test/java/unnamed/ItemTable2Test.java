package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ItemTable2Test {

	@Test
	void noItemPastTheLast() {
		assertNull(new ItemTable2().getItem(0));
	}
}
