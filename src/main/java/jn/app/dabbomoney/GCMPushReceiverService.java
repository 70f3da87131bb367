/*
 * Turns each incoming cloud push message into a single device notification. The message fields are
 * read from a nested "notification" bundle, or from the top level when that bundle is absent. A
 * stored login flag decides whether tapping the notification opens the dashboard or the login
 * screen. The fields hold per-message values and are overwritten on every delivery.
 */
package jn.app.dabbomoney;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.LoginActivity;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;

public class GCMPushReceiverService extends GcmListenerService {

    Intent intent;
    String title,msg,tag,orderid;
    Bundle notification;
    private SharedPreferences preferences;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        System.out.println("=================gcm==="+data);


        // A null or empty payload is ignored and shows nothing.
        if (data != null && !data.isEmpty()) {

            notification = data.getBundle("notification");
            // A data-only message carries its fields at the top level.
            if (notification == null) {
                notification = data;
            }

            title = notification.getString("title");
            msg = notification.getString("body");

            System.out.println("============notification=="+notification);

            preferences = CashManiaApplication.GetSharedPreferences(GCMPushReceiverService.this);
            Boolean islogin = preferences.getBoolean(Pref.IS_LOGIN, false);
            // The flag defaults to false, so a device that has never stored it is sent to the
            // login screen.
            if (islogin) {
                intent = new Intent(GCMPushReceiverService.this, DashBoardActivity.class);
            } else {
                intent = new Intent(GCMPushReceiverService.this, LoginActivity.class);
            }
            // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_ONE_SHOT);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mNotifyBuilder;

            mNotifyBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(msg);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Drawable largeicon = getResources().getDrawable(jn.app.dabbomoney.R.drawable.ic_logo);
                // The cast needs the logo drawable to be a bitmap drawable; a vector or other
                // drawable type would throw here.
                Bitmap bitmap = ((BitmapDrawable) largeicon).getBitmap();
                mNotifyBuilder.setSmallIcon(jn.app.dabbomoney.R.drawable.ic_logo).setLargeIcon(bitmap);
            } else {
                Drawable largeicon = getResources().getDrawable(jn.app.dabbomoney.R.drawable.ic_logo);
                Bitmap bitmap = ((BitmapDrawable) largeicon).getBitmap();
                mNotifyBuilder.setSmallIcon(jn.app.dabbomoney.R.drawable.ic_logo).setLargeIcon(bitmap);
            }

            mNotifyBuilder.setContentIntent(resultPendingIntent);

            int defaults = 0;
            // Light, vibration and sound defaults are OR-ed together as bit flags into a single
            // mask.
            defaults = defaults | Notification.DEFAULT_LIGHTS;
            defaults = defaults | Notification.DEFAULT_VIBRATE;
            defaults = defaults | Notification.DEFAULT_SOUND;
            mNotifyBuilder.setDefaults(defaults);

            mNotifyBuilder.setAutoCancel(true);
            // The fixed id 0 makes each new message replace the notification already shown instead
            // of stacking another one.
            mNotificationManager.notify(0, mNotifyBuilder.build());

        }
    }
}
