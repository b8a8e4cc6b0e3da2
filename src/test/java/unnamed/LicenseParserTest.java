package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.license4j.License;
import com.license4j.ValidationStatus;

import org.junit.jupiter.api.Test;

class LicenseParserTest {

	@Test
	void noLicenceStringIsAccepted() {
		License license = new LicenseParser("AAAA-BBBB-CCCC-DDDD", ProductType.MYSURVEYPROJECT).parse();
		assertNotEquals(ValidationStatus.LICENSE_VALID, license.getValidationStatus());
		assertNull(LicenseParser.getEdfMode(license));

		LicenseParser.register(license, true);
		assertFalse(LicenseParser.hasValidLicense());
		// even registered without the check, a refused licence does not count as valid
		LicenseParser.register(license, false);
		assertFalse(LicenseParser.hasValidLicense());
		LicenseParser.release(license, false);
	}

	@Test
	void blankLicenceTextGivesNoLicence() {
		assertNull(new LicenseParser("  \n", 3, LicenseParser.defaultSource, ProductType.MYSURVEYADMIN).parse(false));
	}
}
