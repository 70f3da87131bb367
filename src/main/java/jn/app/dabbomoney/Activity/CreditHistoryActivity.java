/*
 * Shows the user's credit history as a list inside the shared drawer screen. onCreate inflates the
 * layout into the drawer's coordinatorLayout and binds the views, then either posts the history
 * request or, with no connection, replaces the main layout with the network error layout. On flag
 * 100 the reply's credit is saved to preferences, the drawer is refreshed through updateimage, and
 * the whole reply is parsed with Gson and passed to setvalue, which shows either the list or a
 * no-data message. The progress dialog is shown before the request and dismissed on the success,
 * parse-failure and network-error paths.
 */
package jn.app.dabbomoney.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Adapter.AdapterForCreditHistory;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Credit_Model;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.CreditHistoryResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses title, adpater, coordinatorLayout and updateimage, which are not declared here and so come
 * from BaseDrawerActivity.
 */
public class CreditHistoryActivity extends BaseDrawerActivity {
    RecyclerView gift_recycler;
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    /**
     * Holds the items from the last successful reply and stays null until then.
     */
    ArrayList<Credit_Model> list;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.showad(this);
        // Inflating into coordinatorLayout rather than calling setContentView keeps the drawer
        // frame around this screen's content.
        getLayoutInflater().inflate(R.layout.activity_gift_voucher, coordinatorLayout);
        // Must run before the request, because the request's callbacks and getParams use the views
        // and preferences bound here.
        Intilization();
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            credithistoryresponse();
        } else {
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void Intilization() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
        title.setText(getString(R.string.credit_history));
        adpater.setselected(3);

        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);

        gift_recycler = findViewById(R.id.gift_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gift_recycler.setLayoutManager(layoutManager);

    }

    private void credithistoryresponse() {

        CashManiaApplication.showprogressdialog(this);
        // The endpoint is looked up by key through SecureEnvironment each time a request is built.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("credit_history_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(CreditHistoryActivity.this, response);
                        // Empties the queue's response cache after every reply, so a later request
                        // reaches the server instead of reusing a stored response.
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString and getInt throw if a key is missing; the catch below then
                            // only dismisses the dialog, and the layout stays as it was.
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInt("flag");

                            // Only flag 100 counts as success; any other value shows the server's
                            // msg in a dialog and leaves the list empty.
                            if (status == 100) {
                                String newcredituser = jsonObject.getString("credit");

                                editor.putString(Pref.USERCREDIT, newcredituser);
                                // commit writes synchronously, so the new credit is already stored
                                // when updateimage runs on the next line.
                                editor.commit();

                                updateimage();
                                Gson gson = new Gson();
                                // Gson parses the entire reply rather than one field, so
                                // CreditHistoryResponse has to match the top-level keys, with the
                                // list under whatever getData maps.
                                CreditHistoryResponse data = gson.fromJson(jsonObject.toString(), CreditHistoryResponse.class);
                                setvalue(data);
                            } else {
                                CashManiaApplication.ShowDialog(CreditHistoryActivity.this, msg);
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
                        String responseBody = "";
                        String message = null;
                        int statusCode = 1;
                        if (error != null && error.networkResponse != null) {
                            statusCode = error.networkResponse.statusCode;
                        }

                        if (error != null && error.networkResponse != null) {
                            responseBody = new String(error.networkResponse.data);
                        }
                        // A reply body means the server answered with an error; its "message" is
                        // shown. With no body, as on a timeout, the content is replaced by the
                        // generic error layout. A body that is not valid JSON only logs the
                        // exception.
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject data = new JSONObject(responseBody);
                                message = data.getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    CashManiaApplication.ShowDialog(CreditHistoryActivity.this, message);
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields; any value missing from preferences is sent as an empty
                // string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.CreditHistory);
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }

            /**
             * Basic authentication header for the server.
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Joins the two constants as "name:value". NO_WRAP keeps Base64 from adding a line
                // break, so the header stays one line; for credentials "a:b" the header is "Basic
                // YTpi".
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };

        // Volley's defaults allow one retry with a backoff multiplier of 1, so the first attempt
        // waits 15000 ms and the retry waits 30000 ms.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request is tagged with the same CreditHistory constant that is sent as the "tag"
        // field.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.CreditHistory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer each time the screen returns to the foreground, not only after a
        // successful reply.
        updateimage();
    }

    /**
     * A null list and an empty list both lead to the nodata message; only a non-empty list gets a
     * new adapter and makes the main layout visible.
     */
    private void setvalue(CreditHistoryResponse data) {
        list = data.getData();
        if (list != null) {
            if (!list.isEmpty()) {
                gift_recycler.setAdapter(new AdapterForCreditHistory(CreditHistoryActivity.this, list));
                main_layout.setVisibility(View.VISIBLE);
                network_layout.setVisibility(View.GONE);
            } else {
                error_text.setText(getString(R.string.nodata));
                main_layout.setVisibility(View.GONE);
                network_layout.setVisibility(View.VISIBLE);
            }
        } else {
            main_layout.setVisibility(View.GONE);
            error_text.setText(getString(R.string.nodata));
            network_layout.setVisibility(View.VISIBLE);
        }
    }
}
