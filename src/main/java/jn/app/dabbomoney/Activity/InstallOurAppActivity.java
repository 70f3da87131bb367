/*
 * Waits, with an interstitial showing, for a local "APP_INSTALL" broadcast, then asks the server
 * to credit the user. It stores the returned total and the time before which the offer rests. The
 * receiver lives from onCreate to onDestroy, and each broadcast either posts the form request or,
 * when offline, shows a no-internet toast. On a flag of 100 the preferences are committed, the
 * drawer header is refreshed and the screen finishes with RESULT_OK. Other answers and HTTP errors
 * end in a dialog.
 */
package jn.app.dabbomoney.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.u.securekeys.SecureEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

/**
 * Shows the interstitial with the app to install and waits for AppInstallReceiver's "APP_INSTALL"
 * broadcast. The install is then credited, and the offer rests for a day (Pref.DATE).
 */
public class InstallOurAppActivity extends AppCompatActivity {
    /**
     * Field initializers run before a subclass constructor body, so a subclass can replace both
     * the credit flag and the preference key of the rest period.
     */
    String credit_flag = "3";
    String cooldown = Pref.DATE;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    BroadcastReceiver installreceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_our_app);
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
        installreceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CheckInternetConnection.isConnectionAvailable(InstallOurAppActivity.this)) {
                    updatecreditresponse();
                } else {
                    CashManiaApplication.ShowCustomToast(InstallOurAppActivity.this, getString(R.string.nointernet_connection));
                }
            }
        };
        // Registered on the local broadcast manager, so only broadcasts sent within this app reach
        // it. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(installreceiver, new IntentFilter("APP_INSTALL"));
        CashManiaApplication.showad(this);
    }

    private void updatecreditresponse() {
        // Every outcome dismisses this dialog: success, a refused answer, a parse failure or an
        // HTTP error.
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("update_credit_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // msg is read before the flag is checked, so an answer without msg goes to the
                    // catch block even when its flag is 100.
                    String msg = jsonObject.getString("msg");
                    if (jsonObject.getInt("flag") == 100) {
                        String value = jsonObject.getJSONObject("credit_details").getString("value");
                        editor.putString(Pref.USERCREDIT, jsonObject.getString("total_cr"));
                        // The rest period is now plus 24*60*60*1000 = 86,400,000 ms. The int
                        // product fits because it is below 2^31.
                        editor.putLong(cooldown, System.currentTimeMillis() + 24 * 60 * 60 * 1000);
                        // commit must come before updateimage, which reads the credit back from
                        // the preferences.
                        editor.commit();
                        BaseDrawerActivity.updateimage();
                        CashManiaApplication.localnotification(value + " " + getString(R.string.credit_updated));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        CashManiaApplication.ShowDialog(InstallOurAppActivity.this, msg);
                    }
                    CashManiaApplication.dissmissprogressdialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    CashManiaApplication.dissmissprogressdialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashManiaApplication.dissmissprogressdialog();
                // The error body is decoded with the platform's default charset. With no network
                // response, or an empty body, the generic error message is shown.
                String responseMsg = error != null && error.networkResponse != null ? new String(error.networkResponse.data) : "";
                if (!TextUtils.isEmpty(responseMsg)) {
                    try {
                        // The body is read as JSON with a message field. If it cannot be parsed
                        // that way, the stack trace is printed and no dialog appears.
                        CashManiaApplication.ShowDialog(InstallOurAppActivity.this, new JSONObject(responseMsg).getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(InstallOurAppActivity.this, getString(R.string.error_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // These go as form-encoded POST parameters. Ids that were never stored are sent as
                // empty strings.
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.UpdateCredits);
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                params.put("credit_flag", credit_flag);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String auth = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                // NO_WRAP keeps the Base64 text on one line, because a line break would corrupt
                // the header value.
                headers.put("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // The timeout is 15 s per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.UpdateCredits);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installreceiver);
    }
}
