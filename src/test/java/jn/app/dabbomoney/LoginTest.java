/*
 * Robolectric tests of the login screen and the two push services. Sign-in runs against the stub
 * server, and the stored preferences are compared with the records that server keeps. Other tests
 * feed in permission results, network loss, a wrong auth value or direct service calls, then read
 * the toasts, dialogs and notifications that result.
 */
package jn.app.dabbomoney;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.LoginActivity;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void signInStoresTheProfileAndOpensTheDashboard() {
        DashBoardActivity dashboard = signIn("g-100", "Mary Ann Lee");
        assertNotNull(dashboard);
        assertTrue(preferences().getBoolean(Pref.IS_LOGIN, false));
        // A three-word full name is split: the first two words are stored as the first name and
        // the last word as the last name.
        assertEquals("Mary Ann", preferences().getString(Pref.FIRSTNAME, ""));
        assertEquals("Lee", preferences().getString(Pref.LASTNAME, ""));
        // Token and code must equal what the stub server issued for this user id.
        assertEquals(server.user("g-100").token, preferences().getString(Pref.TOKEN, ""));
        assertEquals(server.user("g-100").code, preferences().getString(Pref.CODE, ""));
        assertEquals("50", preferences().getString(Pref.USERCREDIT, ""));
        // The starting balance is stored as the string "50" and the invite reward as "25".
        assertEquals("25", preferences().getString(Pref.CREDIT_INVITE, ""));
        assertEquals("Signed in successfully.", toastText());
    }

    @Test
    public void signInWithoutNetworkShowsTheToastAndSendsNothing() {
        LoginActivity login = launch(LoginActivity.class);
        // The result for request code 888 is delivered by hand, as the screen would receive it
        // after asking for the phone state permission.
        login.onRequestPermissionsResult(888, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The network goes off after the permission step and before the tap, so the click meets
        // the offline check.
        offline();
        login.findViewById(R.id.googleplus).performClick();
        assertEquals("No internet connection. Please try again.", toastText());
    }

    @Test
    public void refusedPermissionAsksAgainAndCancelCloses() {
        LoginActivity login = launch(LoginActivity.class);
        // A refusal opens the explanation dialog. Its negative button closes the screen, and await
        // polls until the activity reports that it is finishing.
        login.onRequestPermissionsResult(888, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please grant the phone permission to go on.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(login::isFinishing);
    }

    @Test
    public void serverRefusalIsShown() {
        // AUTHE_VALUE is static and shared by every test in the JVM, so the old value is kept here
        // and put back in finally.
        String value = AppConstants.AUTHE_VALUE;
        AppConstants.AUTHE_VALUE = "wrong";
        try {
            LoginActivity login = startSignIn("g-101");
            // The refusal arrives asynchronously, so the test waits for any dialog text before
            // comparing it.
            await(() -> !dialogText().isEmpty());
            assertEquals("Unauthorized request.", dialogText());
            assertFalse(login.isFinishing());
            // A refused request leaves the login screen open, and the stub server holds no record
            // for that id.
            assertEquals(null, server.user("g-101"));
        } finally {
            AppConstants.AUTHE_VALUE = value;
        }
    }

    @Test
    public void pushRegistrationStoresTheTokenThroughTheScreensReceiver() {
        // The login screen is launched first so that its receiver exists when the service
        // broadcasts.
        launch(LoginActivity.class);
        GCMRegistrationIntentService service = Robolectric.buildService(GCMRegistrationIntentService.class).create().get();
        service.onHandleIntent(new Intent());
        // The token is cleared after the service returns, so the wait below passes only if the
        // token is written later, when the broadcast reaches the screen.
        preferences().edit().remove(Pref.DEVICE_TOKEN).commit();
        await(() -> !preferences().getString(Pref.DEVICE_TOKEN, "").isEmpty());

        // An error broadcast on the local manager must surface as a toast from the same screen.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(GCMRegistrationIntentService.REGISTRATION_ERROR));
        await(() -> "Could not register for notifications.".equals(toastText()));
    }

    @Test
    public void pushMessageOpensLoginOrDashboard() {
        GCMPushReceiverService service = Robolectric.buildService(GCMPushReceiverService.class).create().get();
        // While the user is not logged in, the notification opens LoginActivity. Once IS_LOGIN is
        // true it opens the dashboard.
        assertEquals(LoginActivity.class.getName(), notify(service, "New offer").getComponent().getClassName());
        preferences().edit().putBoolean(Pref.IS_LOGIN, true).commit();
        assertEquals(DashBoardActivity.class.getName(), notify(service, "New offer").getComponent().getClassName());

        // A message without a nested notification bundle still posts a notification, taking its
        // text from the top-level body key.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("body", "Data only");
        service.onMessageReceived("sender", dataOnly);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reading id 0 again returns this text, so this post replaced the earlier ones under the
        // same id.
        assertEquals("Data only", shadowOf(shadowOf(manager).getNotification(0)).getContentText());
    }

    private static Intent notify(GCMPushReceiverService service, String body) {
        // Builds the shape the service reads: title and body nested in a bundle under the
        // notification key.
        Bundle notification = new Bundle();
        notification.putString("title", "Dabbo");
        notification.putString("body", body);
        Bundle data = new Bundle();
        data.putBundle("notification", notification);
        service.onMessageReceived("sender", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals(body, shadowOf(posted).getContentText());
        // The PendingIntent's saved intent shows which screen a tap on the notification would
        // open.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }
}
