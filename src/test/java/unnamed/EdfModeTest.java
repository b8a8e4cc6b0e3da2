package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EdfModeTest {

	@Test
	void readsTheModeFromTheHeaderLineOfALicenceFile() {
		assertEquals(EdfMode.EDFSTANDARD, EdfMode.fromLicenseString("=== EDFSTANDARD ===\nSTANDARD-KEY"));
		assertEquals(EdfMode.STANDARD, EdfMode.fromLicenseString("=== standard ===\nkey"));
		// only the header line counts
		assertEquals(EdfMode.UNDEFINED, EdfMode.fromLicenseString("no mode here\nEXPERT"));
		assertEquals(EdfMode.UNDEFINED, EdfMode.fromLicenseString(null));
	}
}
