package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EquipmentIndexTest {

	@Test
	void flagsAnEquipmentCodeUsedAgainOfTheSameType() {
		EquipmentIndex index = new EquipmentIndex("line 7");
		Extension first = index.createCheck(3, "pump", "P-100", null);
		Extension otherType = index.createCheck(4, "valve", "P-100", null);
		Extension again = index.createCheck(9, "pump", "P-100", null);

		assertTrue(first.isHidden());
		assertTrue(otherType.isHidden());
		assertFalse(again.isHidden());
		assertEquals(LineCheckState.EQUIPMENTCHECK_DUPLICATED, again.getCategory());
		assertEquals("line 7", again.getKey());
		assertEquals(9, again.getNumber());
	}

	@Test
	void aNewSecondaryCodeKeepsTheEquipmentCodesDuplicate() {
		LineCheckState.setHolders(new ObservableHolder[2]);
		try {
			EquipmentIndex index = new EquipmentIndex("line 7");
			index.createCheck(3, "pump", "P-100", null);
			assertFalse(index.createCheck(9, "pump", "P-100", "S-200").isHidden());
		} finally {
			LineCheckState.setHolders(null);
		}
	}
}
