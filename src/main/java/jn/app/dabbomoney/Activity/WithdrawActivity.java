/*
 * A withdrawal screen that receives a plan id, amount and currency through its launch extras and
 * posts a withdraw request for that plan as soon as it opens online. onCreate reads the extras,
 * binds the views, loads preferences, wires the submit button, toolbar and banner ad, and then
 * either sends the request or shows the offline layout. Submitting validates a code and mobile
 * number, and withdrawcheckresponse posts them. A flag of 100 in that reply leads to a dialog
 * whose OK button stores the returned credit, refreshes the drawer and closes the screen. The
 * preferences field and the code and mobile fields are shared with the request parameter builders,
 * which read them only when Volley sends the request.
 */
package jn.app.dabbomoney.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Two Volley POST flows share the preferences and the progress dialog: one runs when the screen
 * opens and one after each valid submit.
 */
public class WithdrawActivity extends AppCompatActivity{

    EditText code_edit;
    TextView code_error;
    EditText mobile_edit;
    TextView mobile_error;
    TextView amount;
    TextView submit;
    LinearLayout main_layout,network_layout;
    ImageView currancyimg;
    Toolbar toolbar;
    /**
     * Set by the submit handler just before withdrawcheckresponse runs; that request's getParams
     * reads them, so they hold the last submitted values.
     */
    String code,mobile;
    /**
     * Taken from the extras and sent as plan_id; it is sent as an empty string when the extra is
     * absent.
     */
    String planid;

    /**
     * Must be set before either request is queued, because both getParams builders read the user
     * id, unique id and token from it.
     */
    SharedPreferences preferences;
    Bundle b;
    SharedPreferences.Editor editor;

    /**
     * Both come from the extras; a currancy of "rs" selects the rupee icon and anything else, null
     * included, selects the dollar icon.
     */
    String amountvalue,currancy;

    AdView adView;
    RelativeLayout container;
    ImageView error_image;
    TextView error_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // With no extras, planid, amountvalue and currancy stay null; Intilization and getParams
        // handle those nulls.
        b=getIntent().getExtras();
        if(b!=null){
            planid=b.getString(Pref.planId);
            amountvalue=b.getString(Pref.amount);
            currancy=b.getString(Pref.currancy);
        }
        // Has to follow the extras read, since Intilization writes amountvalue into the amount
        // view.
        Intilization();
        // Runs before withdrawresponse so that preferences is non-null when the request builds its
        // parameters.
        getsharedpreference();
        setonclick();
        setuptoolbar();
        preparead();
        // Offline at start, no request is sent and the network layout replaces the main one. In
        // the shown code, only the OK button of the two-argument ShowDialog switches the layouts
        // back.
        if(CheckInternetConnection.isConnectionAvailable(WithdrawActivity.this)){
            withdrawresponse();
        }else {
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setonclick(){
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an input of only spaces count as empty.
                code=code_edit.getText().toString().trim();
                mobile=mobile_edit.getText().toString().trim();
                // The checks run in order, so only the first failing field gets an error label per
                // tap.
                if(code.isEmpty()){
                    code_error.setText(getString(R.string.please_enter_code));
                    code_error.setVisibility(View.VISIBLE);
                    // The helper is given both the field and its error label, linking the shown
                    // error to further typing in that field.
                    CashManiaApplication.textchangeListnerOnEdittext(code_edit,code_error);
                }else if(mobile.isEmpty()){
                    mobile_error.setText(getString(R.string.please_enter_mobile));
                    mobile_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(mobile_edit,mobile_error);
                }else if(mobile.length()<10){
                    mobile_error.setText(getString(R.string.enter_valid_mo));
                    mobile_error.setVisibility(View.VISIBLE);
                    CashManiaApplication.textchangeListnerOnEdittext(mobile_edit,mobile_error);
                }else if(CheckInternetConnection.isConnectionAvailable(WithdrawActivity.this)){
                    withdrawcheckresponse();
                }else {
                    CashManiaApplication.ShowCustomToast(WithdrawActivity.this,getString(R.string.nointernet_connection));
                }

            }
        });
    }

    private void Intilization() {
        main_layout=findViewById(R.id.main_layout);
        network_layout=findViewById(R.id.network_layout);
        error_image=findViewById(R.id.error_image);
        error_text=findViewById(R.id.error_txt);
        toolbar=findViewById(R.id.toolbar);
        code_edit=findViewById(R.id.code_edit);
        code_error=findViewById(R.id.code_error);
        mobile_edit=findViewById(R.id.mobile_edit);
        mobile_error=findViewById(R.id.mobile_error);
        amount=findViewById(R.id.amount);
        submit=findViewById(R.id.submit);
        currancyimg=findViewById(R.id.currancy);
        // A null or empty amount extra both display "0", so the amount view is never left blank.
        if(amountvalue!=null){
            if(!amountvalue.isEmpty()){
                amount.setText(amountvalue);
            }else {
                amount.setText("0");
            }
        }else {
            amount.setText("0");
        }
       // Calling equals on the literal makes a null currancy safe and routes it to the dollar
       // icon.
       if("rs".equals(currancy)){
           currancyimg.setImageResource(R.drawable.rupee_black);
       }else{
           currancyimg.setImageResource(R.drawable.doller_black);
       }
    }

    private void setuptoolbar()
    {
        // getSupportActionBar is used only after setSupportActionBar has installed the toolbar;
        // the up arrow it enables is handled in onOptionsItemSelected.
        if(toolbar!=null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void getsharedpreference(){
        preferences= CashManiaApplication.GetSharedPreferences(WithdrawActivity.this);
        editor=preferences.edit();
    }

    private void preparead(){
        container=findViewById(R.id.adView);
        // Offline, the container is hidden and adView stays null, which is why onResume, onPause
        // and onDestroy check it before use.
        if(CheckInternetConnection.isConnectionAvailable(WithdrawActivity.this)){
            adView= CashManiaApplication.preparebannerad();
            container.addView(adView);
        }else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * The progress dialog opened here is closed in every listener branch, including the catch
     * blocks.
     */
    private void withdrawresponse() {
        CashManiaApplication.showprogressdialog(WithdrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SecureEnvironment.getString("withdraw_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(WithdrawActivity.this, response);
                // Clearing the queue cache after each reply keeps a later request from being
                // served a stored answer.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message=jsonObject.getString("msg");
                    // On flag 100 the local dialog is used, whose OK button restores the main
                    // layout; any other flag gets the shared application dialog.
                    if(jsonObject.getInt("flag")==100){
                        ShowDialog(WithdrawActivity.this,message);
                    }else{
                        CashManiaApplication.ShowDialog(WithdrawActivity.this,message);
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
                String yourErrorResponse = "";
                int errorCode = 0;
                // Volley leaves networkResponse null when no HTTP reply arrived, for example on a
                // timeout. The body then stays empty and the generic error_msg dialog is shown.
                if(error != null && error.networkResponse != null)
                {
                    errorCode = error.networkResponse.statusCode;

                }
                if(error != null && error.networkResponse != null)
                {
                    yourErrorResponse = new String(error.networkResponse.data);
                }
                // A non-empty body that is not JSON or lacks "message" throws JSONException and
                // shows no dialog.
                if(!TextUtils.isEmpty(yourErrorResponse)) {
                    try {
                        JSONObject jsonObject = new JSONObject(yourErrorResponse);
                        String msg = jsonObject.getString("message");
                        if(!TextUtils.isEmpty(msg)){
                            CashManiaApplication.ShowDialog(WithdrawActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    CashManiaApplication.ShowDialog(WithdrawActivity.this,getString(R.string.error_msg));
                }

            }


        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("key", AppConstants.AppConstant);
                params.put("tag",AppConstants.WithdrawCredit);
                params.put("user_id",preferences.getString(Pref.USER_ID,""));
                params.put("uniq_id",preferences.getString(Pref.UNIQUE_ID,""));
                params.put("user_token",preferences.getString(Pref.TOKEN,""));
                params.put("plan_id",planid!=null?planid:"");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Basic credentials are "name:value" in Base64. For example, "a:b" becomes "Basic
                // YTpi". NO_WRAP keeps the value free of a trailing newline.
                String creds = String.format("%s:%s",AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };

        // With Volley's default retry count and a backoff of 1, the timeout grows by itself on a
        // retry: 30000 + 30000×1 = 60000 ms.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The tag passed here is the same WithdrawCredit value that is sent as the tag parameter.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.WithdrawCredit);
    }

    /**
     * This overload serves the withdraw reply. Its OK button shows the main layout and hides the
     * network layout, and it stores nothing.
     */
    public void ShowDialog(Context context, String message){
        final Dialog dialog = new Dialog(context,R.style.NewDialog);
        dialog.setContentView(R.layout.commondialoglayout);
        // The width is set after setContentView so the dialog fills the screen width while its
        // height wraps the message.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        Button contiButton = dialog.findViewById(R.id.okincommondialog);
        TextView messagetext=dialog.findViewById(R.id.textmessage);
        messagetext.setText(message);
        dialog.show();
        contiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                main_layout.setVisibility(View.VISIBLE);
                network_layout.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Runs only after the submit checks pass, so code holds a non-empty value and mobile holds at
     * least 10 characters.
     */
    private void withdrawcheckresponse() {
        CashManiaApplication.showprogressdialog(WithdrawActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SecureEnvironment.getString("check_withdrawcode_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(WithdrawActivity.this, response);
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message=jsonObject.getString("msg");
                    if(jsonObject.getInt("flag")==100){
                        // A flag 100 reply must also carry "credit"; if it is missing, getString
                        // throws, the catch closes the progress dialog, and no credit is stored.
                        String credit=jsonObject.getString("credit");
                        ShowDialog(WithdrawActivity.this,message,credit);
                    }else{
                        CashManiaApplication.ShowDialog(WithdrawActivity.this,message);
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
                String yourErrorResponse = "";
                int errorCode = 0;
                if(error != null && error.networkResponse != null)
                {
                    errorCode = error.networkResponse.statusCode;

                }
                if(error != null && error.networkResponse != null)
                {
                    yourErrorResponse = new String(error.networkResponse.data);
                }
                // A body that is not JSON or has no "message" is caught below without a dialog.
                if(!TextUtils.isEmpty(yourErrorResponse)) {
                    try {
                        JSONObject jsonObject = new JSONObject(yourErrorResponse);
                        String msg = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(WithdrawActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap();
                params.put("key", AppConstants.AppConstant);
                params.put("tag",AppConstants.CheckWithdrawCredit);
                params.put("user_id",preferences.getString(Pref.USER_ID,""));
                params.put("uniq_id",preferences.getString(Pref.UNIQUE_ID,""));
                params.put("user_token",preferences.getString(Pref.TOKEN,""));
                // code and mobile are read from the fields at send time, so they reflect the tap
                // that queued this request.
                params.put("code",code);
                params.put("mobile",mobile);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String creds = String.format("%s:%s",AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic "
                        + Base64.encodeToString(creds.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };

        // Half the opening request's timeout; with the default backoff, one retry would wait 15000
        // + 15000×1 = 30000 ms.
        int socketTimeout = 15000;//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.CheckWithdrawCredit);

    }
    /**
     * The credit is written only from the OK button, so the stored value changes only when the
     * user confirms the message.
     */
    public void ShowDialog(Context context, String message,final String credit){
        final Dialog dialog = new Dialog(context,R.style.NewDialog);
        dialog.setContentView(R.layout.commondialoglayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        Button contiButton = dialog.findViewById(R.id.okincommondialog);
        TextView messagetext=dialog.findViewById(R.id.textmessage);
        messagetext.setText(message);
        dialog.show();
        contiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                editor.putString(Pref.USERCREDIT,credit);
                // commit writes synchronously, so the new credit is saved before the drawer
                // refresh and finish run.
                editor.commit();
                BaseDrawerActivity.updateimage();
                // Closing the screen after storing the credit returns the user to the previous
                // screen.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no return, so after onBackPressed the item is still passed to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is null when the screen opened offline, since preparead never created it.
        if(adView!=null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adView!=null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the banner here ends its work along with the screen.
        if(adView!=null) {
            adView.destroy();
        }
    }


}
