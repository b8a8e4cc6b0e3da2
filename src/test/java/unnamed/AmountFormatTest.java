package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AmountFormatTest {

	@Test
	void timeIsShownInTheLargestUnitItFills() {
		assertEquals(Unit.MILLISECONDS, AmountFormat.chooseUnit(999));
		assertEquals(Unit.SECONDS, AmountFormat.chooseUnit(1000));
		assertEquals("1.5 minutes", AmountFormat.millisToTimeString(90000));
	}
}
