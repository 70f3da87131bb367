/*
 * Loads the gift card history for the user id and token stored in preferences and lists it in a
 * vertical RecyclerView inside the drawer screen of BaseDrawerActivity. onCreate inflates
 * activity_gift_voucher into the inherited coordinatorLayout, finds its views, and posts the
 * request only when a connection is available. A reply with flag 100 is turned by Gson into
 * GiftCardCreditListResponse, and setvalue either attaches AdapterForGiftCardHistory or shows the
 * nodata text in network_layout. Parameters come from the inherited preferences, and both
 * listeners end the progress state opened before queuing.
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

import jn.app.dabbomoney.Adapter.AdapterForGiftCardHistory;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Gift_Credit_Model;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.GiftCardCreditListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardHistoryActivity extends BaseDrawerActivity {
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    RecyclerView gift_recycler;
    /**
     * Set only from a successful reply. Only a non-empty list is given to the adapter.
     */
    ArrayList<Gift_Credit_Model> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.showad(this);
        // The inflate has to precede Intilization, since the views it looks up exist only after
        // this layout is added to coordinatorLayout.
        getLayoutInflater().inflate(R.layout.activity_gift_voucher, coordinatorLayout);
        Intilization();
        setonclick();
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            giftcardhistoryresponse();
        } else {
            // When offline at creation, no request is made and error_text keeps its layout text,
            // because nodata and error_msg are set only by the request paths.
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void giftcardhistoryresponse() {
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("gift_card_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(GiftCardHistoryActivity.this, response);
                // Clears the cache of the entire shared request queue, not just this request's
                // entry. The error listener does the same.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("msg");

                    // Any flag other than 100 shows the server's msg in a dialog and leaves the
                    // layouts untouched. If msg or flag is missing, the JSONException lands in the
                    // catch, which dismisses the progress without a dialog.
                    if ((jsonObject.getInt("flag") == 100)) {
                        Gson gson=new Gson();
                        // The reply is re-serialised and parsed whole, so a missing data key
                        // leaves getData returning null, which setvalue treats like an empty list.
                        GiftCardCreditListResponse data=gson.fromJson(jsonObject.toString(),GiftCardCreditListResponse.class);
                        setvalue(data);
                    } else {
                        CashManiaApplication.ShowDialog(GiftCardHistoryActivity.this, message);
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
                String json = null;
                if (error != null && error.networkResponse != null) {
                    json = new String(error.networkResponse.data);
                }

                // A server error body with a message gets a dialog only, and the layouts stay as
                // they were. With no body, as after a timeout, main_layout is swapped for
                // network_layout showing error_msg.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject errorJsonObject = new JSONObject(json);
                        String errorMessage = errorJsonObject.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(
                                    GiftCardHistoryActivity.this, errorMessage);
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
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.Gift_card_history);
                // Absent preferences are sent as empty strings, so the keys are never dropped.
                params.put("user_id",preferences.getString(Pref.USER_ID,""));
                params.put("uniq_id",preferences.getString(Pref.UNIQUE_ID,""));
                params.put("user_token",preferences.getString(Pref.TOKEN,""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header value is Basic followed by name:value from the two constants,
                // Base64-encoded with NO_WRAP so no line break is added.
                HashMap<String, String> headers = new HashMap<String, String>();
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
        int socketTimeout = 15000;
        // Gives the first try 15000 ms. Volley's default single retry with multiplier 1 gives the
        // second try 15000 + 15000 = 30000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.Gift_card_history);
    }

    private void setvalue(GiftCardCreditListResponse data) {
        list=data.getData();
        // Both null and empty lists hide main_layout and show nodata. Only a list with at least
        // one entry shows main_layout.
        if (list!=null){
            if(!list.isEmpty()){
                gift_recycler.setAdapter(new AdapterForGiftCardHistory(GiftCardHistoryActivity.this,list));
                main_layout.setVisibility(View.VISIBLE);
                network_layout.setVisibility(View.GONE);
            }else{
                error_text.setText(getString(R.string.nodata));
                main_layout.setVisibility(View.GONE);
                network_layout.setVisibility(View.VISIBLE);
            }
        }else{
            main_layout.setVisibility(View.GONE);
            error_text.setText(getString(R.string.nodata));
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void Intilization() {
        title.setText(getString(R.string.gift_card_history));
        // This screen passes 4 to the inherited adpater's setselected, where FriendListActivity
        // passes 5.
        adpater.setselected(4);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
        gift_recycler = findViewById(R.id.gift_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gift_recycler.setLayoutManager(layoutManager);
    }

    private void setonclick() {

    }
}
