/*
 * Stand-in for the com.license4j licensing library (not served by any registry here).
 * It is a licence server stand-in: it always refuses. No key, date or setting makes it accept.
 * Only the members that the project calls are here.
 */
package com.license4j;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Hardware identifiers that a licence may be bound to. */
public final class HardwareID {

    private HardwareID() {
    }

    /** An identifier made from this machine's host name. */
    public static String getHardwareIDFromHostName() {
        try {
            return Integer.toHexString(InetAddress.getLocalHost().getHostName().hashCode()).toUpperCase();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
