package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MissingLineCheckTest {

	@Test
	void isShownAsMissingUntilALineIsGiven() {
		MissingLineCheck missing = new MissingLineCheck("A12", 3, null);
		assertEquals(LineCheckState.LINECHECK_STATE_MISSING, missing.getCategory());
		assertFalse(missing.isHidden());
		assertTrue(new MissingLineCheck("A12", 3, "X7").isHidden());
	}
}
