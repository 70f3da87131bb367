/*
 * Shows a feedback form with subject and message fields, checks them on each tap of the submit
 * view, and posts valid input as a form-encoded Volley request with Basic authorization. onCreate
 * finds the views, loads preferences, wires the click handler, the toolbar and the banner ad, in
 * that order. The click handler stores the text in sub_name and msg, which getParams reads later
 * when Volley builds the request body. Both listeners end the progress state that was opened
 * before the request is queued.
 */
package jn.app.dabbomoney.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdView;
import com.u.securekeys.SecureEnvironment;

import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {
    Toolbar toolbar;
    EditText subject_edit, msg_edit;
    TextView subject_error, msg_error, submit;
    /**
     * Written on every tap, before validation, and read by getParams when the body is built, so
     * they hold the text of the latest tap and not necessarily the one that queued the request.
     */
    String sub_name, msg;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RelativeLayout container;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Views are looked up before setonclick and setuptoolbar use submit and toolbar.
        // Preferences are loaded before any tap can reach getParams, which reads them.
        Intilization();
        getsharedpreference();
        setonclick();
        setuptoolbar();
        preparead();
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    private void preparead() {
        container = findViewById(R.id.adView);
        // An ad is built only when a connection exists at creation time. Otherwise the container
        // is hidden and adView stays null, which is why onResume, onPause and onDestroy test it
        // before forwarding.
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void Intilization() {
        toolbar = findViewById(R.id.toolbar);
        subject_edit = findViewById(R.id.subject_edit);
        subject_error = findViewById(R.id.subject_error);
        msg_edit = findViewById(R.id.msg_edit);
        msg_error = findViewById(R.id.msg_error);
        submit = findViewById(R.id.next);
    }

    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setonclick() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sub_name = subject_edit.getText().toString();
                msg = msg_edit.getText().toString();

                // Checks run in a fixed order and stop at the first failure. The message is
                // checked only once the subject passes, so each tap changes at most one error
                // view.
                if (sub_name.isEmpty()) {
                    subject_error.setText(getString(R.string.please_enter_subject));
                    subject_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(subject_edit,
                            subject_error);
                } else if (sub_name.startsWith(" ")) {
                    subject_error.setText("* please enter valid subject.");
                    subject_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(subject_edit,
                            subject_error);
                } else if (msg.isEmpty()) {
                    msg_error.setText(getString(R.string.please_enter_message));
                    msg_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(msg_edit,
                            msg_error);
                } else if (msg.startsWith(" ")) {
                    msg_error.setText("* please enter valid message.");
                    msg_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(msg_edit,
                            msg_error);
                } else {
                    // Connectivity is checked again at submit time, since the state seen in
                    // onCreate may have changed. An offline tap only shows a toast and sends
                    // nothing.
                    if (CheckInternetConnection.isConnectionAvailable(FeedBackActivity.this)) {
                        Feedbackresponse();
                    } else {
                        CashManiaApplication.ShowCustomToast(FeedBackActivity.this, getString(R.string.nointernet_connection));
                    }
                }
            }
        });
    }

    private void Feedbackresponse() {
        // Every path through the listeners calls dissmissprogressdialog: in the try and in the
        // catch on success, and first thing on error.
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("feedback_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(FeedBackActivity.this, response);
                // Empties the cache of the whole shared request queue, on success and on error
                // alike, not only this request's entry.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString and getInt throw JSONException when msg or flag is missing. The
                    // catch then dismisses the progress and shows no dialog.
                    String message = jsonObject.getString("msg");
                    // Only a flag of exactly 100 counts as success. Any other value shows the
                    // server's msg in a dialog, and the fields keep their input so it can be sent
                    // again.
                    if ((jsonObject.getInt("flag") == 100)) {
                        // The value is discarded, but the call still needs a data key. Without
                        // one, getString throws, so the fields are not cleared and no success
                        // dialog appears.
                        jsonObject.getString("data");
                        subject_edit.setText("");
                        msg_edit.setText("");
                        CashManiaApplication.ShowDialog(FeedBackActivity.this, getString(R.string.feedback_toast));
                    } else {
                        CashManiaApplication.ShowDialog(FeedBackActivity.this, message);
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
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                if (error != null && error.networkResponse != null) {
                    int networkStatusCode = error.networkResponse.statusCode;
                }
                // json stays null for failures that carry no HTTP response, such as a timeout
                // after the retries. Those fall to the generic error_msg dialog.
                String json = null;
                if (error != null && error.networkResponse != null) {
                    json = new String(error.networkResponse.data);
                }

                // A non-empty body that is not JSON, or has no message key, throws and is only
                // printed, and an empty message shows nothing either. For example, a body of
                // {"error":1} ends with no dialog at all.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject errorJsonObject = new JSONObject(json);
                        String errorMessage = errorJsonObject.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(
                                    FeedBackActivity.this, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(FeedBackActivity.this, getString(R.string.error_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body, which matches the Content-Type
                // set in getHeaders.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.FeedBack);
                // Missing preferences default to empty strings, so all three keys are always sent,
                // possibly with empty values.
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                params.put("subject", sub_name);
                params.put("msg", msg);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Joins the two constants as name:value and Base64-encodes the bytes. NO_WRAP
                // keeps the header value on one line, and the header reads Basic followed by that
                // encoding.
                String credentials = String.format("%s:%s", AppConstants.AUTHE_NAME,
                        AppConstants.AUTHE_VALUE);
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type",
                        "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each try gets 15000 ms. With Volley's defaults of one retry and a backoff multiplier of
        // 1, a first timeout leads to one more try with 15000 + 15000 × 1 = 30000 ms before the
        // error listener runs.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.FeedBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // After going back, the call still falls through to super, whose result is
                // returned for every item.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
