/*
 * Builds the support menu inside the drawer layout inherited from BaseDrawerActivity and fetches
 * three text bodies (FAQ, policy and terms) with one Volley POST. On success, the parsed
 * SupportResponse fills fields that three card handlers later pass to SupportInnerActivity
 * together with a title. A fourth card opens FeedBackActivity. When offline at start, or on a
 * network error with no body, the main layout is swapped for the error layout. A progress dialog
 * covers the request and is dismissed on every completion path.
 */
package jn.app.dabbomoney.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.u.securekeys.SecureEnvironment;

import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.SupportResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends BaseDrawerActivity {
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    CardView faq, privarcy, terms, feedback;
    /**
     * These stay null until setvalue runs, so a card tapped before the response arrives passes
     * null screen data.
     */
    String tcdata, policydata, faqdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.showad(this);

        //inflate your activity layout here!
        getLayoutInflater().inflate(R.layout.activity_support, coordinatorLayout);
        // The layout must already be inflated into the inherited coordinatorLayout, or the
        // findViewById calls in Intilization would not find these views.
        Intilization();
        setonclick();
        // The request is attempted only after the connection check passes; otherwise the error
        // layout shows at once and no progress dialog opens.
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            supportresponse();
        } else {
            network_layout.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.GONE);
        }
    }

    private void supportresponse() {
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SecureEnvironment.getString("support_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(SupportActivity.this, response);
                        // The queue's whole cache is cleared on both the success and error paths.
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString and getInt throw JSONException when "msg" or "flag" is
                            // missing. The catch then only logs the error and dismisses the
                            // dialog, and both layouts keep their current visibility.
                            String message = jsonObject.getString("msg");
                            int flag = jsonObject.getInt("flag");

                            // Only flag 100 leads to parsing: the "data" object is turned back
                            // into a JSON string and mapped by Gson onto SupportResponse. Any
                            // other flag shows msg in a dialog.
                            if (flag == 100) {
                                Gson gson = new Gson();
                                JSONObject obj = jsonObject.getJSONObject("data");
                                SupportResponse data = gson.fromJson(obj.toString(), SupportResponse.class);
                                setvalue(data);
                            } else {
                                CashManiaApplication.ShowDialog(SupportActivity.this, message);
                            }

                            CashManiaApplication.dissmissprogressdialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CashManiaApplication.dissmissprogressdialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CashManiaApplication.dissmissprogressdialog();

                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        if (error != null && error.networkResponse != null) {
                            int responseCode = error.networkResponse.statusCode;
                        }
                        // The body is decoded with the platform default charset. If it holds a
                        // non-empty "message", that text is shown in a dialog; a body without it,
                        // or one that is not JSON, is only logged. With no network response at
                        // all, for example on a timeout, the body stays empty and the generic
                        // error layout replaces the main content.
                        String body = "";
                        //get response body
                        if (error != null && error.networkResponse != null) {
                            body = new String(error.networkResponse.data);
                        } else {
                            body = "";
                        }
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                JSONObject jsonError = new JSONObject(body);
                                String mess = jsonError.getString("message");
                                if (!TextUtils.isEmpty(mess)) {
                                    CashManiaApplication.ShowDialog(SupportActivity.this, mess);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            main_layout.setVisibility(View.GONE);
                            error_text.setText(getString(R.string.error_msg));
                            network_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Form fields are two constants plus the user id, unique id and token from the
                // inherited preferences; each falls back to "" when absent.
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.TagSupport);
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Basic auth: name and value are joined with ":" and Base64-encoded. NO_WRAP keeps
                // line breaks out of the header value.
                String value = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                // The form-urlencoded content type matches the body that Volley builds from
                // getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each attempt gets a 15 s timeout, and Volley's default retry count and backoff apply:
        // the first try waits 15000 ms, and the single retry waits 15000 + 15000 × 1 = 30000 ms.
        int socketTimeout = 15 * 1000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued under TagSupport, the same tag that is sent as the "tag" form field.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.TagSupport);
    }

    /**
     * Stores the three bodies for the card handlers. The branch then shows the main layout, or
     * shows the error layout with the no_friend text.
     */
    private void setvalue(SupportResponse data) {
        tcdata = data.getTc();
        policydata = data.getPolicy();
        faqdata = data.getFaq();
        if (data != null) {
            main_layout.setVisibility(View.VISIBLE);
            network_layout.setVisibility(View.GONE);
        } else {
            main_layout.setVisibility(View.GONE);
            error_text.setText(getString(R.string.no_friend));
            network_layout.setVisibility(View.VISIBLE);
        }

    }


    private void Intilization() {
        // Sets the drawer screen title and marks drawer entry 6 as selected in the inherited
        // adapter.
        title.setText(getString(R.string.support));
        adpater.setselected(6);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);

        faq = findViewById(R.id.faq);
        privarcy = findViewById(R.id.privarcy);
        terms = findViewById(R.id.terms);
        feedback = findViewById(R.id.feedback);
    }

    private void setonclick() {
        // Feedback opens its screen with no extras. The other three cards send their own title
        // under Pref.Screen and the matching fetched text under Pref.ScreenData to the same
        // SupportInnerActivity.
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SupportActivity.this, FeedBackActivity.class));
            }
        });
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, SupportInnerActivity.class);
                intent.putExtra(Pref.Screen, getResources().getString(R.string.faq));
                intent.putExtra(Pref.ScreenData, faqdata);
                startActivity(intent);
            }
        });

        privarcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, SupportInnerActivity.class);
                intent.putExtra(Pref.Screen, getResources().getString(R.string.privarcy));
                intent.putExtra(Pref.ScreenData, policydata);
                startActivity(intent);
            }
        });

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, SupportInnerActivity.class);
                intent.putExtra(Pref.Screen, getResources().getString(R.string.term));
                intent.putExtra(Pref.ScreenData, tcdata);
                startActivity(intent);
            }
        });
    }
}
