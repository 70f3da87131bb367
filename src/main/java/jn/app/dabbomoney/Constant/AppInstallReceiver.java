/*
 * Turns any broadcast it receives into an in-app local broadcast with action "APP_INSTALL". The
 * new intent carries no data or extras from the received one.
 */
package jn.app.dabbomoney.Constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getData().getEncodedSchemeSpecificPart();
        Intent installintent = new Intent("APP_INSTALL");
        // Only receivers registered with LocalBroadcastManager in this process get this;
        // system-wide receivers do not.
        LocalBroadcastManager.getInstance(context).sendBroadcast(installintent);
    }
}
