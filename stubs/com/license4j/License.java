/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

import java.util.Date;

/** A licence as the library returns it. The stand-in's licences are always invalid and never activated. */
public class License {

    private final String licenseString;
    private final LicenseText licenseText = new LicenseText();

    public License(String licenseString) {
        this.licenseString = licenseString;
    }

    public String getLicenseString() {
        return licenseString;
    }

    /** The licence as the user reads it: the stand-in's licences show their text. */
    public String getDisplayText() {
        return licenseString;
    }

    public LicenseText getLicenseText() {
        return licenseText;
    }

    public ValidationStatus getValidationStatus() {
        return ValidationStatus.LICENSE_INVALID;
    }

    public ActivationStatus getActivationStatus() {
        return ActivationStatus.ACTIVATION_FAILED;
    }

    public boolean isActivationRequired() {
        return true;
    }

    public boolean isActivationCompleted() {
        return false;
    }

    public int getLicenseActivationDaysRemaining(Date date) {
        return 0;
    }
}
