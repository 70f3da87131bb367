/*
 * Shows the user's gift vouchers, fetched from a server, in a vertical RecyclerView inside the
 * drawer screen inherited from BaseDrawerActivity. onCreate binds the views and, when a connection
 * is available, posts one form-encoded request; when offline it shows network_layout at once. A
 * response with flag 100 is mapped to VoucherResponse by Gson and passed to setvalue, which binds
 * an adapter or shows a no-data message. On a failed request the server's message appears in a
 * dialog, or a generic error text is shown. main_layout and network_layout are switched so that
 * only one of them is visible.
 */
package jn.app.dabbomoney.Activity;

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

import jn.app.dabbomoney.Adapter.AdapterForGiftVoucher;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Voucher_Model;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.VoucherResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftVoucherActivity extends BaseDrawerActivity {
    RecyclerView gift_recycler;
    /**
     * Vouchers from the last successful response; setvalue replaces it on each call, and it stays
     * null until then.
     */
    ArrayList<Voucher_Model> list;
    /**
     * main_layout holds the voucher list; network_layout holds error_image and error_text and
     * stands in for it when offline, when there is no data, or on error.
     */
    LinearLayout main_layout,network_layout;
    ImageView error_image;
    TextView error_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.showad(GiftVoucherActivity.this);
        // Adds this screen's layout into the coordinatorLayout inherited from BaseDrawerActivity
        // instead of replacing the content view.
        getLayoutInflater().inflate(R.layout.activity_gift_voucher, coordinatorLayout);
        // Must run before gifvoucherresponse and the offline branch below, since both use
        // main_layout, network_layout and error_text, which are null until bound here.
        Intilization();
        setonclick();
        if (CheckInternetConnection.isConnectionAvailable(GiftVoucherActivity.this))
        {
            gifvoucherresponse();
        } else {
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void Intilization() {
        title.setText(getString(R.string.gift_voucher));
        // Passes index 2 to setselected on the adapter inherited from BaseDrawerActivity.
        adpater.setselected(2);
        main_layout=findViewById(R.id.main_layout);
        network_layout=findViewById(R.id.network_layout);
        error_image=findViewById(R.id.error_image);
        error_text=findViewById(R.id.error_txt);
        gift_recycler=findViewById(R.id.gift_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gift_recycler.setLayoutManager(layoutManager);
    }

    private void setonclick() {
    }

    private void gifvoucherresponse() {
        // The progress dialog opened here is dismissed on every exit: after the flag check, in the
        // catch of the success listener, and at the start of the error listener.
        CashManiaApplication.showprogressdialog(this);
        StringRequest request = new StringRequest(Request.Method.POST, SecureEnvironment.getString("gift_voucher_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(GiftVoucherActivity.this, response);
                // Clears the whole request queue cache, not just this request's entry.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString and getInt throw if "msg" or "flag" is absent; the catch below
                    // then only dismisses the dialog and leaves both layouts as they were.
                    String msg = object.getString("msg");
                    int flag = object.getInt("flag");
                    // Only flag 100 counts as success; any other value shows the server's msg in a
                    // dialog and leaves the layouts unchanged.
                    if (flag == 100) {
                        Gson gson = new Gson();
                        // Gson maps the whole parsed object, including msg and flag, onto
                        // VoucherResponse; only its data list is used afterwards.
                        VoucherResponse model=gson.fromJson(object.toString(),VoucherResponse.class);
                        setvalue(model);
                    } else {
                        CashManiaApplication.ShowDialog(GiftVoucherActivity.this, msg);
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
                // Stays empty when the error carries no networkResponse, for example a timeout or
                // no connection. That case takes the else branch and shows the generic error text.
                String responseBody = "";
                try {
                    if (error != null && error.networkResponse != null) {
                        int errorCode = error.networkResponse.statusCode;
                    }
                    if (error != null && error.networkResponse != null) {
                        responseBody = new String(error.networkResponse.data);
                    }
                    // A non-empty body must be JSON with a "message" key; otherwise the
                    // JSONException is only printed and nothing is shown to the user.
                    if (!TextUtils.isEmpty(responseBody)) {
                        JSONObject object = new JSONObject(responseBody);
                        String msg = object.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(GiftVoucherActivity.this, msg);
                        }
                    }
                    else {
                        main_layout.setVisibility(View.GONE);
                        error_text.setText(getString(R.string.error_msg));
                        network_layout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Volley form-encodes these fields into the POST body; any identifier missing from
            // preferences is sent as an empty string.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.Voucherplan);
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Joins the two constants as "name:value" and Base64-encodes them with NO_WRAP, so
                // no line break ends up inside the header value.
                String credentials = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits 15000 ms. Retry count and backoff multiplier use Volley's defaults,
        // and the backoff multiplier stretches the timeout for each retry.
        int socketTimeout = 15 * 1000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Queued under the same tag value that is sent in the "tag" form field.
        CashManiaApplication.getInstance().addToRequestQueue(request, AppConstants.Voucherplan);
    }
    /**
     * A null list and an empty list both end with the no-data text in network_layout. Only a
     * non-empty list gets a new adapter and makes main_layout visible.
     */
    private void setvalue(VoucherResponse model) {
        list=model.getData();
        if (list!=null) {
            if (!list.isEmpty()) {
                AdapterForGiftVoucher adapter=new AdapterForGiftVoucher(this,list);
                gift_recycler.setAdapter(adapter);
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
