package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class LedgerTest {

	@Test
	void resetPutsTheLedgerBackIntoItsFirstState() {
		Ledger ledger = new Ledger();
		ledger.items = new ArrayList<>();
		ledger.capacity = 3;
		ledger.version = 7;
		ledger.count = 2;

		ledger.reset();

		assertNull(ledger.items);
		assertEquals(0x1f7, ledger.capacity);
		assertEquals(1, ledger.version);
		assertEquals(0, ledger.count);
	}
}
