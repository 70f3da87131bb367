// Stand-in for Google Play services (play-services-base), which no registry here serves: the
// services count as present on this host.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
