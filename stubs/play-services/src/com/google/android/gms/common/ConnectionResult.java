/*
 * Stand-in for Google Play services (a device service and map renderer that cannot be had here),
 * written for this app: only the members that the app calls, doing their work in plain Java.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_INVALID = 9;
}
