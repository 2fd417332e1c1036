// Stand-in for Google Play services' ConnectionResult (part of the device's Play services, not
// rebuilt): the status codes its callers read.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
