/*
 * Shows one vocabulary word fetched from a server and keeps the learn button disabled until a
 * countdown supplied by the server ends. onCreate reads an optional "dashboard" extra, sets up the
 * views, preferences, toolbar and ad, then requests the word, or swaps to the network layout when
 * offline. On flag 100 the reply's q_ad_count is stored as the vocabulary limit, and "data" is
 * mapped with Gson and passed with "time" to setvalue. setvalue fills the views and arms the learn
 * button through setonclick and StartTimer. When the timer ends learn is enabled; a click counts
 * the word and opens VocabularyFinalActivity with the time and the answer. A static context lets
 * finishactivity close the latest instance.
 */
package jn.app.dabbomoney.Activity;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import jn.app.dabbomoney.Response.VocabularyResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyActivity extends AppCompatActivity {

    LinearLayout layout1, main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    RelativeLayout container;
    AdView adView;
    CountDownTimer timer;
    Toolbar toolbar;
    TextView word, word_type, msg, long_msg, learn;
    TextView second, minut;
    /**
     * Set only when the launching intent has extras; otherwise it stays null and is not read.
     */
    Boolean show;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Holds the most recently created instance so that the static finishactivity can reach it.
     */
    static Context context;
    /**
     * Assigned in setvalue; the learn click reads its key word, and learn only becomes clickable
     * after setvalue has run.
     */
    VocabularyResponse finaldata;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false when the key is absent, so the unboxing on the next line
            // cannot meet null here.
            show = extras.getBoolean("dashboard");
            if (show)
                CashManiaApplication.logicmethod(this);
        }
        setContentView(R.layout.activity_vocabulary);
        // finishactivity depends on this assignment, so it needs some instance to have passed this
        // point.
        context = VocabularyActivity.this;
        Intilization();
        getsharedpreference();
        setuptoolbar();
        preparead();
        // Offline, no request is made and the network layout replaces the main one; nothing here
        // retries later.
        if (CheckInternetConnection.isConnectionAvailable(VocabularyActivity.this)) {
            vocabularyresponse();
        } else {
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes whichever instance last ran onCreate, through the cast of the static context.
     */
    public static void finishactivity() {
        ((Activity) context).finish();
    }

    /* Get SharedPrefrences data */
    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    private void vocabularyresponse() {
        //Progress bar show
        CashManiaApplication.showprogressdialog(VocabularyActivity.this);
        //Create POST request
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("get_vocabulary_url"),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogClass.printresponse(VocabularyActivity.this, response);
                        //clear cache
                        CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // msg is read before flag, so a reply without msg throws into the
                            // catch even when the request succeeded.
                            String msg = jsonObject.getString("msg");
                            int flag = jsonObject.getInt("flag");
                            if (flag == 100) {
                                // Store data in prefrences
                                int q_ad_count = jsonObject.getInt("q_ad_count");
                                // The server's q_ad_count is stored as an int under
                                // VOCABULARY_LIMIT before the word is shown.
                                editor.putInt(Pref.VOCABULARY_LIMIT, q_ad_count);
                                editor.commit();
                                // get vocabulary response
                                Gson gson = new Gson();
                                // getJSONObject throws if data is absent or not an object, so
                                // nothing is shown and only the dialog is hidden.
                                JSONObject jObject = jsonObject.getJSONObject("data");
                                String time = jsonObject.getString("time");
                                // The data object is turned back into a JSON string so Gson can
                                // map it into a VocabularyResponse.
                                VocabularyResponse data = gson.fromJson(jObject.toString(), VocabularyResponse.class);
                                // time is the countdown length in HH:mm:ss that StartTimer parses.
                                setvalue(data, time);
                            } else {
                                // Any flag other than 100 shows the server's msg, and the main
                                // layout stays as the layout inflated it.
                                CashManiaApplication.ShowDialog(VocabularyActivity.this, msg);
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
                // The cache is cleared here as on success.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                //Get status code here
                if (error != null && error.networkResponse != null) {
                    int statuscode = error.networkResponse.statusCode;
                }
                //Get response body
                String responseBody = "";
                // With no HTTP reply (networkResponse null) the body stays empty and the generic
                // error_msg is shown.
                if (error != null && error.networkResponse != null) {
                    responseBody = new String(error.networkResponse.data);
                }
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // A missing message key throws JSONException, which is only logged, so no
                        // dialog appears.
                        String msg = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(VocabularyActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(VocabularyActivity.this,
                            getString(R.string.error_msg));
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.Vocabularyword);
                // Absent preference values are sent as empty strings.
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                // Same HTTP Basic header as the other requests: name:value in Base64, with NO_WRAP
                // so the value has no line break.
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                params.put("Authorization", auth);
                params.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return params;
            }
        };
        // Half the timeout of the code check; with Volley's default single retry and multiplier 1,
        // the retry waits 30000 ms.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.Vocabularyword);
    }

    // set vocabulary value
    private void setvalue(VocabularyResponse data, String time) {
        //final data
        finaldata = data;
        // The countdown is started before the texts are filled, so the timer runs from the moment
        // the reply is handled.
        setonclick(time);
        // A null key word and an empty one both show not_applicable.
        if (finaldata.getKey_word() != null) {
            if (!finaldata.getKey_word().isEmpty()) {
                word.setText(finaldata.getKey_word());
            } else {
                word.setText(getString(R.string.not_applicable));
            }

        } else {
            word.setText(getString(R.string.not_applicable));
        }

        // Details follow the same rule: null or empty shows not_applicable.
        if (finaldata.getDetails() != null) {
            if (!finaldata.getDetails().isEmpty()) {
                long_msg.setText(finaldata.getDetails());
            } else {
                long_msg.setText(getString(R.string.not_applicable));
            }

        } else {
            long_msg.setText(getString(R.string.not_applicable));
        }
        // The content becomes visible only here, after a successful reply, and the network layout
        // is hidden.
        layout1.setVisibility(View.VISIBLE);
        main_layout.setVisibility(View.VISIBLE);
        network_layout.setVisibility(View.GONE);
    }

    // set on click method
    private void setonclick(final String time) {
        // learn stays disabled, with the light background, until the countdown's onFinish restores
        // it.
        learn.setClickable(false);
        learn.setEnabled(false);
        learn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background_light));
        StartTimer(time, "learn");
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // increase word click
                CashManiaApplication.increasewordclick();
                // increase vocabulary count
                CashManiaApplication.increaseVocabularyclick();

                // The two counters above are raised before this check, so they increase even when
                // the click is refused offline.
                if (CheckInternetConnection.isConnectionAvailable(VocabularyActivity.this)) {
                    Intent vocabulary_final_activity = new Intent(VocabularyActivity.this, VocabularyFinalActivity.class);
                    vocabulary_final_activity.putExtra("time", time);
                    // The key word is passed as the answer; it may be null if the server sent
                    // none.
                    vocabulary_final_activity.putExtra("answer", finaldata.getKey_word());
                    startActivity(vocabulary_final_activity);
                    // Zero animations make the next screen appear with no transition.
                    overridePendingTransition(0, 0);
                } else {
                    CashManiaApplication.ShowCustomToast(VocabularyActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
    }

    // Counts down the given HH:mm:ss time and re-enables the button when finished
    private void StartTimer(String time, final String name) {
        // Parsing in UTC makes the result's epoch milliseconds equal the duration; for example
        // "00:02:30" gives 150000 ms.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A time that does not parse counts down nothing.
        Date d_time = new Date(0);
        try {
            d_time = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long timeInMilliseconds = d_time.getTime();
        // Ticks every 1000 ms over the parsed duration; a duration of 0 goes almost straight to
        // onFinish.
        timer = new CountDownTimer(timeInMilliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 150000 ms remaining: 150000 / 1000 % 60 = 30 seconds and 150000 / 60000 % 60
                // = 2 minutes, shown as "02" and "30".
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                minut.setText(String.format("%02d", minutes));
                second.setText(String.format("%02d", seconds));

            }

            @Override
            public void onFinish() {
                // The tick loop may stop above zero, so the display is set to 00:00 explicitly.
                minut.setText(String.format("%02d", 0));
                second.setText(String.format("%02d", 0));
                // Only the "learn" timer re-enables the learn button.
                if (name.equals("learn")) {
                    learn.setClickable(true);
                    learn.setEnabled(true);
                    learn.setBackgroundDrawable(getResources().getDrawable(R.drawable.fill_background));
                }

            }
        }.start();
    }

    /**
     * Views are looked up here and must be, before setvalue, preparead or the offline branch in
     * onCreate touch them.
     */
    private void Intilization() {
        layout1 = findViewById(R.id.layout1);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
        toolbar = findViewById(R.id.toolbar);
        word = findViewById(R.id.word);
        word_type = findViewById(R.id.word_type);
        msg = findViewById(R.id.msg);
        long_msg = findViewById(R.id.long_msg);
        learn = findViewById(R.id.learn);
        second = findViewById(R.id.second);
        minut = findViewById(R.id.minut);
    }

    private void preparead() {
        container = findViewById(R.id.adView);
        // Offline, no ad is built and adView stays null, so the lifecycle methods skip it.
        if (CheckInternetConnection.isConnectionAvailable(VocabularyActivity.this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void setuptoolbar() {
        // With no toolbar in the layout, no action bar or up arrow is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back key.
            case android.R.id.home:
                onBackPressed();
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

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        super.onDestroy();
        // A countdown still running must not act on this closed screen.
        if (timer != null) {
            // The timer is cancelled so that onFinish cannot change the views of a destroyed
            // screen.
            timer.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
    }
}
