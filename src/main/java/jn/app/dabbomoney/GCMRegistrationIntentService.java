/*
 * Fetches a push-messaging token on a background worker thread, saves it in shared preferences and
 * announces the outcome through a local broadcast. Listeners tell success from failure by the
 * broadcast action.
 */
package jn.app.dabbomoney;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;

public class GCMRegistrationIntentService extends IntentService {

    /**
     * Used as the action strings of the local broadcasts, so receivers must register for these
     * exact values.
     */
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    public GCMRegistrationIntentService() {
        super("GcmIntentService");
    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onHandleIntent(Intent intent) {
        registerGCM();
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String token = null;
        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            // This call blocks, which is acceptable because onHandleIntent runs off the main
            // thread.
            token = instanceID.getToken(getString(R.string.senderid), "GCM", null);

            preferences =CashManiaApplication.GetSharedPreferences(GCMRegistrationIntentService.this);
            editor = preferences.edit();
            editor.putString(Pref.DEVICE_TOKEN,token);
            editor.commit();

            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", token);
        } catch (Exception e) {
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
