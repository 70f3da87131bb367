/*
 * Loads the friend list for the user id and token stored in preferences and shows it in a vertical
 * RecyclerView inside the drawer screen of BaseDrawerActivity. onCreate inflates the layout into
 * the inherited coordinatorLayout and finds its views. It then either posts the request or, when
 * offline, swaps main_layout for network_layout. A reply with flag 100 is parsed by Gson into
 * FriendListResponse and passed to setvalue, which chooses between the list and the no_friend
 * message.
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

import jn.app.dabbomoney.Adapter.AdapterForFriendList;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Friend_Model;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.FriendListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListActivity extends BaseDrawerActivity {
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    RecyclerView gift_recycler;
    /**
     * Replaced on each successful setvalue call. A null or empty list never reaches the adapter.
     */
    ArrayList<Friend_Model>list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.showad(this);
        // Must run before Intilization, because its findViewById calls only find these views once
        // this layout is attached to coordinatorLayout.
        getLayoutInflater().inflate(R.layout.activity_gift_voucher, coordinatorLayout);
        Intilization();
        setonclick();
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            friendlistresponse();
        } else {
            // Offline at start, network_layout is shown with whatever text error_text already has
            // from the layout. error_msg and no_friend are set only after a request.
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void friendlistresponse() {
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("friend_list_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(FriendListActivity.this, response);
                // Clears the cache of the whole shared queue, on success and on error, not just
                // this response.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("msg");

                    // Only flag 100 is parsed. Other values show msg in a dialog and leave both
                    // layouts as the XML set them. A missing msg or flag throws into the catch,
                    // which shows no dialog.
                    if ((jsonObject.getInt("flag") == 100)) {
                        Gson gson=new Gson();
                        // Gson rereads the whole reply, so getData can return null when the data
                        // key is absent or null, a case setvalue handles.
                        FriendListResponse data=gson.fromJson(jsonObject.toString(),FriendListResponse.class);
                        setvalue(data);
                    } else {
                        CashManiaApplication.ShowDialog(FriendListActivity.this, message);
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

                // A JSON error body with a non-empty message shows it in a dialog but leaves the
                // layouts unchanged. Only failures with no body, such as timeouts, swap to
                // network_layout with error_msg.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject errorJsonObject = new JSONObject(json);
                        String errorMessage = errorJsonObject.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(
                                    FriendListActivity.this, errorMessage);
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
                params.put("tag", AppConstants.FriendList);
                // preferences is inherited. Missing values are sent as empty strings rather than
                // left out.
                params.put("user_id",preferences.getString(Pref.USER_ID,""));
                params.put("uniq_id",preferences.getString(Pref.UNIQUE_ID,""));
                params.put("user_token",preferences.getString(Pref.TOKEN,""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Basic credentials are name:value from the two constants, Base64-encoded with
                // NO_WRAP so the header stays on one line.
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
        // Allows 15000 ms per try. With Volley's default of one retry and multiplier 1, the second
        // try gets 30000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.FriendList);
    }

    private void setvalue(FriendListResponse data) {
        list=data.getData();
        // A null list and an empty list end the same way: main_layout is hidden and no_friend is
        // shown in network_layout.
        if (list!=null){
            if(!list.isEmpty()){
                gift_recycler.setAdapter(new AdapterForFriendList(FriendListActivity.this,list));
                main_layout.setVisibility(View.VISIBLE);
                network_layout.setVisibility(View.GONE);
            }else{
                error_text.setText(getString(R.string.no_friend));
                main_layout.setVisibility(View.GONE);
                network_layout.setVisibility(View.VISIBLE);
            }
        }else{
            main_layout.setVisibility(View.GONE);
            error_text.setText(getString(R.string.no_friend));
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void Intilization() {
        title.setText(getString(R.string.friend_list));
        // title and adpater are inherited. This screen passes 5 to setselected, where
        // GiftCardHistoryActivity passes 4.
        adpater.setselected(5);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
        gift_recycler=findViewById(R.id.gift_recycler);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        gift_recycler.setLayoutManager(layoutManager);
    }

    private void setonclick() {

    }
}
