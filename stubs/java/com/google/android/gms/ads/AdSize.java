// Stand-in for Google Play services (play-services-ads), which no registry here serves: no ad network is reached.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
