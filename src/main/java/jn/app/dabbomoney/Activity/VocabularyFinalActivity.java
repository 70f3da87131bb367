/*
 * Runs a timed word-answer screen: the launching intent supplies a time string and an expected
 * answer, the time is counted down with the submit button disabled, and then the typed word can be
 * checked against the answer. A match with a connection posts a credit-update request, whose
 * success reply stores the new total credit in shared preferences and ends in ShowDialog; wrong
 * answers go through ShowDialog as well. ShowDialog reads a click count and a limit from
 * preferences to pick between opening ShowAddActivity and leaving the screen. When an interstitial
 * ad is obtained at creation, the countdown and submit handler are set up only once that ad
 * closes; otherwise they start at once. The isback flag, set when the countdown ends, gates
 * leaving by back or home.
 */
package jn.app.dabbomoney.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyFinalActivity extends AppCompatActivity {
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    Toolbar toolbar;
    EditText word_edit;
    TextView subject_error;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView submit;
    /**
     * False while the countdown runs; onFinish sets it true, and onBackPressed only finishes the
     * screen when it is true.
     */
    Boolean isback = false;
    Bundle extras;
    /**
     * Countdown length taken from the intent extra "time", read by StartTimer in "HH:mm:ss" form.
     */
    String time;
    /**
     * answer is the expected word from the intent; value is the credit amount from the last
     * successful server reply, shown in the success toast.
     */
    String answer, value;
    TextView second, minut;
    AdView adView;
    /**
     * Held in a field so onDestroy can cancel a countdown that is still running.
     */
    CountDownTimer cTimer;
    RelativeLayout container;
    /**
     * May be null; setonclick branches on it to decide whether setup waits for the ad to close.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is set; its result alone decides which branch setonclick takes.
        mInterstitialAd =CashManiaApplication.logicVocabularymethod(this);
        setContentView(R.layout.activity_vocabulary_final);
        extras = getIntent().getExtras();
        // Without extras, answer stays null, and any non-empty submission then shows the generic
        // error dialog.
        if(extras!=null) {
            time = extras.getString("time");
            answer = extras.getString("answer");
        }
        // Views must be bound and preferences loaded before setonclick, since its handlers use
        // submit, word_edit and preferences.
        Intilization();
        getsharedpreference();
        setuptoolbar();
        //Load ad
        preparead();
        //on click
        setonclick(time);
    }

    /**
     * Both branches do the same setup: disable submit, start the countdown, and attach the answer
     * check; they differ only in when this happens.
     */
    private void setonclick(final String time) {
        if (mInterstitialAd != null) {
            // With an interstitial present, nothing below runs until the user closes the ad, so
            // submit keeps its layout state until then.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Submit stays disabled and dimmed until the countdown's onFinish enables it
                    // again.
                    submit.setClickable(false);
                    submit.setEnabled(false);
                    submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background_light));
                    // Blocks back navigation for as long as the countdown runs.
                    isback = false;
                    StartTimer(time, "submit");
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String word = word_edit.getText().toString();
                            // An empty field shows an inline error and sends no request.
                            if (word.isEmpty()) {
                                subject_error.setText(getString(R.string.please_enter_code));
                                subject_error.setVisibility(View.VISIBLE);
                                CashManiaApplication.textchangeListnerOnEdittext(word_edit, subject_error);
                            } else {
                                if (answer != null) {
                                    if (!answer.isEmpty()) {
                                        // The match is exact and case-sensitive, with no trimming:
                                        // "Word" against "word" or "word " is treated as wrong.
                                        if (answer.equals(word)) {
                                            if (CheckInternetConnection.isConnectionAvailable(VocabularyFinalActivity.this)) {
                                                // The field is cleared before the request goes out,
                                                // so a second tap finds it empty and hits the
                                                // empty-field error.
                                                word_edit.setText("");
                                                updatecreditresponse(true);
                                            } else {
                                                CashManiaApplication.ShowCustomToast(VocabularyFinalActivity.this, getString(R.string.nointernet_connection));
                                            }
                                        } else {
                                            // A wrong answer passes success false, so ShowDialog
                                            // toasts and then either opens the ad screen or closes
                                            // this one.
                                            ShowDialog(VocabularyFinalActivity.this, getString(R.string.wrong_ans), false);
                                        }
                                    } else {
                                        CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, getString(R.string.somthing_wrong));
                                    }

                                } else {
                                    CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, getString(R.string.somthing_wrong));
                                }
                            }
                        }
                    });
                    // Load the next interstitial ad
                    CashManiaApplication.loadad();
                }
            });
        } else {
            // No interstitial, so the same setup runs straight away during onCreate.
            submit.setClickable(false);
            submit.setEnabled(false);
            submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background_light));
            isback = false;
            StartTimer(time, "submit");
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String word = word_edit.getText().toString();
                    if (word.isEmpty()) {
                        subject_error.setText(getString(R.string.please_enter_code));
                        subject_error.setVisibility(View.VISIBLE);
                        CashManiaApplication.textchangeListnerOnEdittext(word_edit, subject_error);
                    } else {
                        if (answer != null) {
                            if (!answer.isEmpty()) {
                                if (answer.equals(word)) {
                                    if (CheckInternetConnection.isConnectionAvailable(VocabularyFinalActivity.this)) {
                                        word_edit.setText("");
                                        updatecreditresponse(true);
                                    } else {
                                        CashManiaApplication.ShowCustomToast(VocabularyFinalActivity.this, getString(R.string.nointernet_connection));
                                    }
                                } else {
                                    ShowDialog(VocabularyFinalActivity.this, getString(R.string.wrong_ans), false);
                                }
                            } else {
                                CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, getString(R.string.somthing_wrong));
                            }

                        } else {
                            CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, getString(R.string.somthing_wrong));
                        }
                    }
                }
            });

        }
    }
    //Update Credit
    private void updatecreditresponse( final boolean showprgress) {
        // The flag lets the response and error handlers know whether they must close the progress
        // dialog.
        if (showprgress) {
            CashManiaApplication.showprogressdialog(this);// Showing progress dialog before making http request
        }
        // POSTs a form to the URL read from SecureEnvironment under "update_credit_url"; body
        // fields come from getParams and headers from getHeaders.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                SecureEnvironment.getString("update_credit_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(VocabularyFinalActivity.this, response);
                // The request cache is cleared after every reply, success or error.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    final JSONObject jObj = new JSONObject(response);
                    String msg = jObj.getString("msg");
                    int flag = jObj.getInt("flag");
                    // Only flag 100 counts as success; any other flag shows the server's msg text
                    // and leaves stored credit unchanged.
                    if (flag == 100) {
                        final Gson gson = new Gson();
                        String updated_credit = jObj.getString("total_cr");
                        JSONObject credit_obj = jObj.getJSONObject("credit_details");
                        String slug = credit_obj.getString("slug");
                        // Kept in a field because ShowDialog builds its success toast from it.
                        value = credit_obj.getString("value");
                        // commit writes synchronously, so the new total is stored before
                        // updateimage runs on the next line.
                        editor.putString(Pref.USERCREDIT, updated_credit);
                        editor.commit();
                        BaseDrawerActivity.updateimage();
                        // Passing true sends ShowDialog down its success path, which leaves this
                        // screen.
                        ShowDialog(VocabularyFinalActivity.this, getString(R.string.credit_updated),true);
                    } else {
                        CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, msg);
                    }
                    if (showprgress) {
                        CashManiaApplication.dissmissprogressdialog();// Dismissing the progress dialog after getting data from server
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showprgress) {
                        CashManiaApplication.dissmissprogressdialog();// Dismissing the progress dialog after getting data from server
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showprgress) {
                    CashManiaApplication.dissmissprogressdialog();// Dismissing the progress dialog after getting data from server
                }
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                String errorFlag = "";
                String errorResponse = "";
                if (error != null && error.networkResponse != null) {
                    errorFlag = String.valueOf(error.networkResponse.statusCode);
                }
                // A timeout or lost connection has no network response, so errorResponse stays
                // empty and no dialog appears.
                if (error != null && error.networkResponse != null) {
                    errorResponse = new String(error.networkResponse.data);
                }
                if (!TextUtils.isEmpty(errorResponse)) {
                    try {
                        JSONObject jObjError = new JSONObject(errorResponse);
                        // Error bodies are read under "message", unlike the "msg" key of normal
                        // replies; a body without it is only logged.
                        String msg = jObjError.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(VocabularyFinalActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.UpdateCredits);
                // Missing preference values are sent as empty strings, not omitted.
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                // A fixed credit_flag is sent with every request from this screen.
                params.put("credit_flag", "8");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                // NO_WRAP keeps the Base64 text on one line, since a line break inside a header
                // value would corrupt the header.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits up to 15000 ms before the default retry count and backoff multiplier
        // apply.
        int socketTimeout = 15000;
        RetryPolicy retry_policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retry_policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.UpdateCredits);
    }

    //Show Dialog
    public void ShowDialog(final Context context, String message,boolean success) {
        word_edit.setText("");
        // The click counter is only read here; limit decides how often the ad screen is shown.
        int click = preferences.getInt(CashManiaApplication.VOCABULARY_WORD_CLCIK, 0);
        int limit = preferences.getInt(Pref.VOCABULARY_LIMIT, 0);
        if(success) {
            CashManiaApplication.ShowCustomToast(this,value+ " "+getString(R.string.credit_updated));
            // For example click 10 and limit 5 give 10 % 5 = 0, so ShowAddActivity opens; click 7
            // gives 2, so the user returns to VocabularyActivity.
            if (click % limit == 0) {
                Intent i = new Intent(this, ShowAddActivity.class);
                i.putExtra("screen_name", "fromvocabulary");
                // CLEAR_TOP makes an existing instance of the target in the back stack come
                // forward, with activities above it removed.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                // Zero animations make the switch between screens instant.
                overridePendingTransition(0, 0);
            } else {
                Intent i = new Intent(this, VocabularyActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            }
        }else{
            CashManiaApplication.ShowCustomToast(this,getString(R.string.wrong_ans));
            if (click % limit == 0) {
                Intent i = new Intent(this, ShowAddActivity.class);
                i.putExtra("screen_name", "fromvocabulary");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                overridePendingTransition(0, 0);
            } else {
                // A wrong answer that is not on the limit boundary just closes this screen and
                // returns to the previous one.
                finish();
            }
        }
    }
    //Timer
    private void StartTimer(String time, String from) {
        DateFormat f = new SimpleDateFormat("HH:mm:ss");

        // Parsing in UTC makes the result a plain duration: "00:01:30" becomes 90000 ms after the
        // epoch, whereas a local zone would shift it by the device's offset.
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A time that does not parse counts down nothing.
        Date d = new Date(0);
        try {
            d = f.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Count down the given time; the submit button is enabled when it finishes
        cTimer = new CountDownTimer(d.getTime(), 1000) {
            public void onTick(long millisUntilFinished) {
                // For example 125000 ms left gives 125 % 60 = 5 seconds and 2 minutes, shown as
                // "02" and "05".
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                minut.setText(String.format("%02d", minutes));
                second.setText(String.format("%02d", seconds));
            }

            public void onFinish() {
                // Back and home navigation only work from this point onward.
                isback = true;
                minut.setText(String.format("%02d", 0));
                second.setText(String.format("%02d", 0));
                submit.setClickable(true);
                submit.setEnabled(true);
                submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background));
            }
        };
        // Starts the tick at once; a zero-length duration goes nearly straight to onFinish.
        cTimer.start();
    }

    //Xml id initilize
    private void Intilization() {
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
        toolbar = findViewById(R.id.toolbar);
        word_edit = findViewById(R.id.word_edit);
        subject_error = findViewById(R.id.subject_error);
        submit=findViewById(R.id.submit);
        second =findViewById(R.id.second);
        minut=findViewById(R.id.minut);
    }

    // for Shared Preference
    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(VocabularyFinalActivity.this);
        // One editor is kept for the activity's lifetime and reused by the credit-update handler.
        editor = preferences.edit();
    }

    //Tool bar
    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is only non-null after setSupportActionBar, so these calls stay
            // inside the toolbar check.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so it is gated by isback the same way
                // as the back key.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing at all while the countdown runs.
        if(isback) {
            finish();
        }
    }

    //activity life cycle
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the drawer's credit display each time the screen returns to the foreground.
        BaseDrawerActivity.updateimage();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adView is null when no banner was added, so these lifecycle calls are skipped.
        if (adView != null) {
            adView.pause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running must not act on this closed screen.
        if (cTimer != null) {
            cTimer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    //Ads
    private void preparead() {
        container = findViewById(R.id.adView);
        // The banner is only created when a connection exists at creation time; otherwise its
        // container is hidden and adView stays null.
        if (CheckInternetConnection.isConnectionAvailable(VocabularyFinalActivity.this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }
    }
}
