package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LocatorNotFoundCheckTest {

	@Test
	void isHiddenOnlyWhenTheTableHoldsTheLocator() {
		ItemList root = new ItemList("site", null, null);
		ItemList hall = new ItemList("hall", null, null);
		root.getChildren().add(hall);
		hall.getChildren().add(new ItemList("room 2", null, null));
		LocatorTable table = new LocatorTable(root);

		LocatorNotFoundCheck found = new LocatorNotFoundCheck("L1", 1, "room 2", table);
		assertEquals(LineCheckState.LOCATORCHECK_NOT_FOUND, found.getCategory());
		assertTrue(found.isHidden());
		assertFalse(new LocatorNotFoundCheck("L2", 2, "room 3", table).isHidden());
		assertFalse(new LocatorNotFoundCheck("L3", 3, "", table).isHidden());
	}
}
