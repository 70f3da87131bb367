/*
 * Runs the daily check-in screen. The screen loads an ad and a wait time from the server and
 * counts the time down, then enables a button that sends the check-in once per calendar day.
 * onCreate reads preferences, binds views, sets up the toolbar and banner, then posts the
 * ad-detail request if online. On flag 100, setvalue disables the button and starts the countdown,
 * shows the HTML message and loads the ad image. When the countdown ends the button is enabled; a
 * click goes through datechecker, which compares the stored day with today before posting the
 * check-in. A successful check-in stores the returned credit and refreshes the drawer. The
 * lifecycle methods forward resume, pause and destroy to the banner, and destroy also cancels the
 * countdown.
 */
package jn.app.dabbomoney.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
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
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.u.securekeys.SecureEnvironment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.AdResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity directly, with no drawer of its own, and reaches the drawer refresh
 * through the static BaseDrawerActivity.updateimage.
 */
public class DailyCheckInActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView click,daily_text,second,minut;
    ImageView ad_image,error_image;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    LinearLayout main_layout,network_layout;
    TextView error_text;
    /**
     * Target of the ad image; it is assigned in setvalue, and the image's click listener reads it
     * only when the image is clicked.
     */
    String url;
    WebView view;
    AdView adView;
    /**
     * Kept in a field so onDestroy can stop a countdown that is still running.
     */
    CountDownTimer timer;
    RelativeLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.logicmethod(this);
        setContentView(R.layout.activity_daily_check_in);
        // Has to come before any request, because every getParams reads user id, unique id and
        // token from these preferences.
        getsharedpreference();
        Intilization();

        setuptoolbar();
        // preparead checks the connection by itself, so the banner is skipped independently of the
        // request below.
        preparead();
        if(CheckInternetConnection.isConnectionAvailable(this)){
            addetailresponse();
        }else {
            network_layout.setVisibility(View.VISIBLE);
            main_layout.setVisibility(View.GONE);
        }
    }

    private void addetailresponse() {
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("ad_detail_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(DailyCheckInActivity.this,response);
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInt("flag");
                            if (status == 100) {
                                Gson gson = new Gson();
                                // The reply must carry "time" as an HH:mm:ss string, a "data"
                                // object for the ad, and "daily_checking_msg" as an HTML fragment.
                                // If any is missing an exception is thrown, which the catch turns
                                // into a dismissed dialog, and the countdown never starts.
                                String time=jsonObject.getString("time");
                                JSONObject object=jsonObject.getJSONObject("data");
                                String daily_msg=jsonObject.getString("daily_checking_msg");
                                // Only the nested "data" object is parsed into AdResponse, unlike
                                // the top-level parse used for the other fields.
                                AdResponse adResponse=gson.fromJson(object.toString(),AdResponse.class);
                                setvalue(daily_msg,adResponse,time);
                            } else {
                                CashManiaApplication.ShowDialog(DailyCheckInActivity.this, msg);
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
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject data = new JSONObject(responseBody);
                                message = data.getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                     CashManiaApplication.ShowDialog(DailyCheckInActivity.this, message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no error body, as on a timeout or dropped connection, the
                            // content is replaced by the error layout and the generic error text.
                            main_layout.setVisibility(View.GONE);
                            error_text.setText(getString(R.string.error_msg));
                            network_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.AdDeatil);
                params.put("user_id", preferences.getString(Pref.USER_ID,""));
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
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };

        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.AdDeatil);
    }

    private void setvalue(String daily_msg, AdResponse response, String time) {
        // setonclick runs first, so the button is disabled and the countdown is running before the
        // rest of the screen is filled in.
        setonclick(time);
        String html=getData(daily_msg);
        url=response.getImage_url();
        if (html!=null){
            if (!html.isEmpty()){
                daily_text.setText(html);
            }else {
                daily_text.setText(getString(R.string.not_applicable));
            }
        }else {
            daily_text.setText(getString(R.string.not_applicable));
        }
        // The WebView renders the wrapped HTML, styled by the bundled font asset. The assets
        // folder as base URL lets the page load that font and keeps its "#" colour intact.
        view.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        // dontAnimate shows the image without a fade, and no_image is shown if loading fails.
        Glide.with(this).load(response.getImage()).dontAnimate().error(R.drawable.no_image).into(ad_image);
        main_layout.setVisibility(View.VISIBLE);
        network_layout.setVisibility(View.GONE);

    }

    /**
     * Wraps the server fragment in a full HTML document, including a font-face rule for the
     * bundled font and the body style; for a message "Hi" the result is head + "Hi" + tail.
     */
    private String getData(String daily_msg) {
        String head = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/font/Comfortaa-Bold.ttf\")}body {font-family: MyFont;color: #000000;font-size: 14px;text-align: justify;}</style></head><body>";
        String tail ="</body></html>";
        return head+daily_msg+tail;

    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    /**
     * With no connection the container is hidden and adView stays null, which is why onResume,
     * onPause and onDestroy check it before use.
     */
    private void preparead() {
        container=findViewById(R.id.adView);
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }

    }

    private void Intilization() {
        toolbar = findViewById(R.id.toolbar);
        click = findViewById(R.id.click);
        second=findViewById(R.id.second);
        minut=findViewById(R.id.minut);
        ad_image = findViewById(R.id.ad_image);
        daily_text = findViewById(R.id.daily_text);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
        view = findViewById(R.id.webview);

    }

    /**
     * If the layout has no toolbar, no action bar is set, and the home item handled in
     * onOptionsItemSelected does not appear.
     */
    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The button stays disabled until StartTimer's onFinish enables it. A click checks the
     * connection again before datechecker runs, because the network may have dropped while
     * waiting.
     */
    private void setonclick(String time) {
        click.setClickable(false);
        click.setEnabled(false);
        StartTimer(time);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckInternetConnection.isConnectionAvailable(DailyCheckInActivity.this)){
                    datechecker();
                }else{
                    CashManiaApplication.ShowCustomToast(DailyCheckInActivity.this, getString(R.string.nointernet_connection));
                }

            }
        });

        ad_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ad target with any app that handles ACTION_VIEW. If none is found, the
                // store's web page is opened instead.
                Uri uri = Uri.parse(url);
                Intent ii = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(ii);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store?hl=en")));
                }
            }
        });

    }

    /**
     * Keeps the last check-in day under the key "Date" as dd/MM/yyyy. On the first run it stores
     * the day and sends the check-in. If the stored day equals today, it only shows a dialog. On a
     * new day it stores the date and sends the check-in too.
     */
    private void datechecker() {
        // Formatted in the device's default time zone, so a new day starts at local midnight.
        String thisDay= currentdate();
        if (preferences.getString("Date","").isEmpty()) {// No check-in date stored yet.
            editor.putString("Date", thisDay);
            editor.commit();

            if(CheckInternetConnection.isConnectionAvailable(this)){
                dailycheckinresponse();
            }else{
                CashManiaApplication.ShowCustomToast(this, getString(R.string.nointernet_connection));
            }

        } else {   // A check-in date was stored before.
            // The stored and current values are compared as whole dd/MM/yyyy strings, so a change
            // in day, month or year counts as a new day.
            if (preferences.getString("Date","").equals(thisDay)) {// Already checked in today.
                CashManiaApplication.ShowDialog(this, getResources().getString(R.string.already_attemp));

            } else { // A new day: store today's date and send the check-in.
                editor.putString("Date", thisDay);
                editor.commit();
                dailycheckinresponse();
            }
        }

    }

    /**
     * Returns today's date as a dd/MM/yyyy string, the format datechecker stores and compares.
     */
    public String currentdate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return df.format(date);
    }

    private void StartTimer(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Parsing in UTC makes getTime equal to the duration itself; "00:02:30" becomes 150000 ms.
        // In any other time zone the zone offset would be added to the result.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A time that does not parse counts down nothing.
        Date date = new Date(0);
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Ticks every 1000 ms over the parsed duration, updating the minute and second fields on
        // each tick.
        timer = new CountDownTimer(date.getTime(), 1000) {

            public void onTick(long millisUntilFinished) {
                // For 150000 ms remaining: 150000 / 1000 = 150, and 150 % 60 = 30 seconds; 150000
                // / 60000 = 2 minutes. Only minutes and seconds are displayed, so "01:02:30"
                // starts at 02:30 while counting down 3750 seconds.
                int seconds = (int) (millisUntilFinished / 1000) % 60 ;
                int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
                int hours   = (int) ((millisUntilFinished / (1000*60*60)) % 24);
                minut.setText(String.format("%02d", minutes));
                second.setText(String.format("%02d", seconds));
            }

            // Forces both fields to 00, because the last onTick may fire with up to a second left.
            // It then enables the button and gives it the filled background.
            public void onFinish() {
                minut.setText(String.format("%02d", 0));
                second.setText(String.format("%02d", 0));
                click.setClickable(true);
                click.setEnabled(true);
                click.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background));
            }
        }.start();
    }

    private void dailycheckinresponse() {
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("daily_checkin_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(DailyCheckInActivity.this,response);
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString("msg");
                            int status = jsonObject.getInt("flag");


                            // On flag 100 the returned credit is saved before the drawer refresh.
                            // For any other flag, neither the credit nor a dialog changes, and
                            // only the progress dialog is dismissed.
                            if (status == 100) {
                                String newcredituser=jsonObject.getString("credit");

                                editor.putString(Pref.USERCREDIT, newcredituser);
                                editor.commit();

                                BaseDrawerActivity.updateimage();

                                // The server text "Sucessfully Added" is replaced by the app's own
                                // credit_updated string; any other message is shown as received.
                                if (msg.equals("Sucessfully Added")){
                                    CashManiaApplication.ShowDialog(DailyCheckInActivity.this, getString(R.string.credit_updated));
                                }else {
                                    CashManiaApplication.ShowDialog(DailyCheckInActivity.this, msg);
                                }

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
                        if (!TextUtils.isEmpty(responseBody)) {
                            try {
                                JSONObject data = new JSONObject(responseBody);
                                message = data.getString("message");
                                if (!TextUtils.isEmpty(message)) {
                                    CashManiaApplication.ShowDialog(DailyCheckInActivity.this, message);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            // Unlike the ad-detail request, a failure here shows a dialog instead
                            // of hiding the content, so the loaded screen stays visible.
                            CashManiaApplication.ShowDialog(DailyCheckInActivity.this, getString(R.string.error_msg));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                // Only the "tag" value differs from the ad-detail request's fields.
                params.put("tag", AppConstants.DailyCheakConstant);
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));


                return params;
            }

            /**
             * Basic authentication header for the server.
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };

        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.DailyCheakConstant);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        // The home arrow enabled in setuptoolbar acts as back; super is still called for every
        // item afterwards.
        switch (id){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer credit on every resume, so a check-in made here shows up in the
        // drawer.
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

    @Override
    protected void onDestroy() {
        // The Activity base method runs first; the countdown and banner are released after it.
        super.onDestroy();
        // A countdown still running must not act on this closed screen.
        if (timer != null) {
            timer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
