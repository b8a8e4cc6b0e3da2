/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

/** Result of a licence validation. The stand-in only ever hands out LICENSE_INVALID. */
public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED,
    LICENSE_INVALID
}
