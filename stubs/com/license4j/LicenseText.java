/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

import java.util.Date;

/** The decoded text of a licence; the stand-in decodes nothing, so every field is empty. */
public class LicenseText {

    public Date getLicenseExpireDate() {
        return null;
    }

    public Long getLicenseGenerationDateTime() {
        return null;
    }

    public long getLicenseID() {
        return 0L;
    }

    public String getUserFullName() {
        return null;
    }

    public String getUserEMail() {
        return null;
    }

    public String getUserCompany() {
        return null;
    }

    /** The value of a custom field signed into the licence; the stand-in has none. */
    public String getCustomSignedFeature(String name) {
        return null;
    }
}
