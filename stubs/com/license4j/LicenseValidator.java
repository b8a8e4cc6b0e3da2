/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

/** Validates and activates licences. The stand-in reaches no server and refuses every activation. */
public final class LicenseValidator {

    private LicenseValidator() {
    }

    /**
     * Validates a licence string for a product. The stand-in checks nothing and decodes nothing: the licence
     * it returns is always invalid.
     */
    public static License validate(String licenseString, String productId) {
        return new License(licenseString);
    }

    /** Returns a licence that is still not activated. */
    public static License autoActivate(License license) {
        return new License(license.getLicenseString());
    }
}
