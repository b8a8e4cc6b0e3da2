/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

/** State of a licence activation. The stand-in only ever hands out ACTIVATION_FAILED. */
public enum ActivationStatus {
    ACTIVATION_COMPLETED,
    ACTIVATION_NOT_REQUIRED,
    ACTIVATION_REQUIRED,
    ACTIVATION_FAILED
}
