// Stand-in for Google Play services (play-services-ads), which no registry here serves: no ad network is reached.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
