/*
 * Lets the user submit a code to a server and, when the server accepts it, stores the credit
 * balance it returns. onCreate looks up the views, loads preferences, wires the listeners, sets up
 * the toolbar and adds a banner ad, in that order. The verify click checks the trimmed input and
 * the connection, then checkcoderesponse posts the code with Volley as a form. The form's fields
 * come from shared preferences and from frn_code. The success listener reads msg and flag from the
 * JSON reply; flag 100 stores the new credit and refreshes the drawer. The error listener shows
 * the server's "message" field or a generic error.
 */
package jn.app.dabbomoney.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class VerifyAndEarnAcitvity extends AppCompatActivity {

    RelativeLayout container;
    AdView adView;
    Toolbar toolbar;
    EditText code;
    /**
     * Trimmed code taken at click time; getParams reads it when Volley builds the body, so it must
     * be set before checkcoderesponse queues the request.
     */
    String frn_code;
    TextView subject_error;
    /**
     * Length of the code field's text, refreshed after every edit by the TextWatcher in
     * setonclick.
     */
    int count = 0;
    TextView verify;
    SharedPreferences preferences;
    /**
     * Created once in getsharedpreference and later used by onResponse to commit the credit, so
     * getsharedpreference must run before any request.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.logicmethod(this);
        setContentView(R.layout.activity_verify_and_earn_acitvity);
        // setonclick dereferences code and verify, so the views must be looked up first.
        Intilization();
        getsharedpreference();
        setonclick();
        setuptoolbar();
        preparead();
    }

    /* Get SharedPrefrences data */
    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    private void Intilization() {
        toolbar = findViewById(R.id.toolbar);
        code = findViewById(R.id.code);
        subject_error = findViewById(R.id.subject_error);
        verify = findViewById(R.id.verify);
    }

    private void preparead() {
        container = findViewById(R.id.adView);
        // Offline, no ad is built and adView stays null, which is why onResume, onPause and
        // onDestroy test it before use.
        if (CheckInternetConnection.isConnectionAvailable(VerifyAndEarnAcitvity.this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void setuptoolbar() {
        // If the layout has no toolbar view, no action bar is set and the up arrow never appears.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setonclick() {
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                count = code.getText().toString().length();

            }
        });

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "   " shows the
                // please_enter_code error and sends nothing.
                frn_code = code.getText().toString().trim();
                if (frn_code.isEmpty()) {
                    subject_error.setText(getString(R.string.please_enter_code));
                    subject_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(code, subject_error);
                } else if (CheckInternetConnection.isConnectionAvailable(VerifyAndEarnAcitvity.this)) {
                    // Reached only with a non-empty code and a live connection; offline clicks
                    // show a toast and send nothing.
                    checkcoderesponse();
                } else {
                    CashManiaApplication.ShowCustomToast(VerifyAndEarnAcitvity.this, getString(R.string.nointernet_connection));
                }
            }
        });
    }

    private void checkcoderesponse() {
        //Progress bar show
        CashManiaApplication.showprogressdialog(VerifyAndEarnAcitvity.this);
        //Create POST request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("check_code_url"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(VerifyAndEarnAcitvity.this, response);
                        //clear cache
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        // A reply that is not JSON, or that lacks msg or flag, throws into the
                        // catch, which only hides the progress dialog and shows no message.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            int flag = jsonObject.getInt("flag");
                            //Empty text
                            code.setText("");
                            // The field was already cleared above for any parsed flag, so a
                            // rejected code is also wiped. Only flag 100 is treated as success.
                            if (flag == 100) {
                                // Store data in prefrences
                                String credit = jsonObject.getString("credit");
                                // The credit is stored exactly as the server's string under
                                // USERCREDIT.
                                editor.putString(Pref.USERCREDIT, credit);
                                // commit writes synchronously, so the value is on disk before the
                                // drawer is refreshed on the next line.
                                editor.commit();
                                BaseDrawerActivity.updateimage();
                                CashManiaApplication.ShowDialog(VerifyAndEarnAcitvity.this, msg);
                            } else {
                                CashManiaApplication.ShowDialog(VerifyAndEarnAcitvity.this, msg);
                            }
                            // loading progress hide
                            CashManiaApplication.dissmissprogressdialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // loading progress hide
                            CashManiaApplication.dissmissprogressdialog();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // loading progress hide
                CashManiaApplication.dissmissprogressdialog();
                // The cache is cleared on failure too, matching the success path.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                //Get status code here
                if (error != null && error.networkResponse != null) {
                    int statuscode = error.networkResponse.statusCode;
                }
                //Get response body
                String responseBody = "";
                // Volley leaves networkResponse null when no HTTP reply arrived (for example on a
                // timeout), and then the generic error below is shown.
                if (error != null && error.networkResponse != null) {
                    responseBody = new String(error.networkResponse.data);
                }
                // An empty body means the generic error_msg; a non-empty body is parsed for the
                // server's own message.
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String msg = jsonObject.getString("message");
                        // If the body is JSON but message is empty, no dialog appears. If the
                        // message key is missing, the JSONException is only logged.
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(VerifyAndEarnAcitvity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(VerifyAndEarnAcitvity.this,
                            getString(R.string.error_msg));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. Preference values that are absent
                // are sent as empty strings.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.CodeCheking);
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                params.put("code", frn_code);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                // The credentials are joined as name:value and Base64-encoded for an HTTP Basic
                // header; NO_WRAP keeps a line break out of the header value.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return params;
            }
        };
        // Timeout in milliseconds. With Volley's default one retry and backoff multiplier 1, the
        // retry waits 30000 + 30000 × 1 = 60000 ms.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request is queued under the CodeCheking tag, the same tag sent in the form.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.CodeCheking);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer each time the screen returns, as well as after a successful code.
        BaseDrawerActivity.updateimage();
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
