/*
 * Shows one timed quiz question fetched from the server and posts the player's choice as a credit
 * update. onCreate binds views, loads shared preferences and, when online, posts a form request
 * whose JSON reply Gson turns into a QuizResponse. setvalue fills the question text and an answer
 * list, and starts a countdown that keeps the next button disabled until it ends. Tapping next
 * compares the chosen row's text with the answer and posts a credit update; its reply and the
 * question data held in fields go to QuizFinalActivity before this screen closes.
 */
package jn.app.dabbomoney.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.u.securekeys.SecureEnvironment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import jn.app.dabbomoney.Adapter.AdapterForAnslist;
import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.QuizResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched question and options in fields so the later credit request and the final
 * screen can reuse them after the quiz reply is gone.
 */
public class QuizActivity extends AppCompatActivity {

    Bundle b;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    TextView next, second, question;
    RecyclerView ans_recycler;
    LinearLayout main_layout, network_layout;
    ImageView error_image;
    TextView error_text;
    /**
     * True only when the launching intent carries a true "dashboard" extra; missing extras or a
     * missing key leave it false.
     */
    Boolean show = false;
    RelativeLayout container;
    AdView adView;
    /**
     * Kept in a field so onDestroy can cancel it; it stays null until a question with a title
     * arrives.
     */
    CountDownTimer timer;
    /**
     * Created only when at least one option is non-empty; the next button reads the selected row
     * from it.
     */
    AdapterForAnslist adapter;
    /**
     * Holds only the non-empty options, in order 1 to 4, so a row index is a position in this list
     * and not an option number.
     */
    ArrayList<String> anslist;
    /**
     * Copied from the quiz reply and later forwarded as extras to the final screen; senttime is
     * the raw countdown string.
     */
    String q_titel, option_1, option_2, option_3, option_4, answer, detail, senttime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras may be absent, so the dashboard flag is read only when a bundle exists.
        b = getIntent().getExtras();
        if (b != null) {
            show = b.getBoolean("dashboard");
            if (show) {
                CashManiaApplication.logicmethod(QuizActivity.this);
            }
        }
        setContentView(R.layout.new_quize_layout);
        // Views must be bound and preferences loaded before the request starts, because the reply
        // handler writes to views and getParams reads the preferences when Volley builds the body.
        Intilization();
        getsharedpreference();
        setuptoolbar();
        preparead();
        // Without a connection no request is sent and the network error panel replaces the quiz
        // content.
        if (CheckInternetConnection.isConnectionAvailable(QuizActivity.this)) {
            quizresponse();
        } else {
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(QuizActivity.this);
        // The editor is shared by both reply handlers, which write the question limit and the
        // credit total through it.
        editor = preferences.edit();
    }

    private void Intilization() {
        toolbar = findViewById(R.id.toolbar);
        next = findViewById(R.id.next);
        second = findViewById(R.id.second);
        question = findViewById(R.id.question);
        ans_recycler = findViewById(R.id.ans_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ans_recycler.setLayoutManager(linearLayoutManager);
        // Answers stack vertically and the list does not run its own nested scroll, so it moves
        // with its parent layout.
        ans_recycler.setNestedScrollingEnabled(false);
        main_layout = findViewById(R.id.main_layout);
        network_layout = findViewById(R.id.network_layout);
        error_image = findViewById(R.id.error_image);
        error_text = findViewById(R.id.error_txt);
    }

    private void preparead() {
        container = findViewById(R.id.adView);
        // The banner is only created when online; offline the container is hidden and adView stays
        // null, which is why the lifecycle methods check it.
        if (CheckInternetConnection.isConnectionAvailable(QuizActivity.this)) {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private void setuptoolbar() {
        // With no toolbar in the layout no action bar is set, and the up arrow handled in
        // onOptionsItemSelected does not appear.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void quizresponse() {
        // The progress dialog is dismissed in every branch of both listeners, including a reply
        // that fails to parse.
        CashManiaApplication.showprogressdialog(QuizActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("quiz_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(QuizActivity.this, response);
                // The shared queue's cache is cleared on every reply, success or error.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    int flag = jsonObject.getInt("flag");
                    // Only flag 100 shows the question; any other flag shows the server message in
                    // this class's dialog, whose OK button closes the screen. A missing key or a
                    // non-JSON body throws and lands in the catch, where only the progress dialog
                    // is dismissed.
                    if (flag == 100) {
                        int q_ad_count = jsonObject.getInt("q_ad_count");
                        // q_ad_count is stored under QUIZE_QUE_LIMIT with a synchronous commit
                        // before the question is drawn.
                        editor.putInt(Pref.QUIZE_QUE_LIMIT, q_ad_count);
                        editor.commit();
                        Gson gson = new Gson();
                        JSONObject jObject = jsonObject.getJSONObject("data");
                        // The "time" string sits beside "data", not inside it; setvalue passes it
                        // to the countdown, so "00:00:10" gives ten seconds.
                        String time = jsonObject.getString("time");
                        QuizResponse quizResponse = gson.fromJson(jObject.toString(), QuizResponse.class);
                        setvalue(quizResponse, time);
                    } else {
                        ShowDialog(QuizActivity.this, msg);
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
                    int errorcode = error.networkResponse.statusCode;
                }
                // The error body is decoded with the platform default charset; an error with no
                // networkResponse keeps the empty string and so gets the generic message.
                String errormsg = "";
                if (error != null && error.networkResponse != null) {
                    errormsg = new String(error.networkResponse.data);
                }
                if (TextUtils.isEmpty(errormsg)) {
                    CashManiaApplication.ShowDialog(QuizActivity.this, getString(R.string.error_msg));
                } else {
                    // Only a JSON body with a non-empty message is shown; a body that is not JSON
                    // or lacks the key throws JSONException and the error passes with no dialog.
                    try {
                        JSONObject jsonobject = new JSONObject(errormsg);
                        String msg = jsonobject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(QuizActivity.this, msg);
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
                params.put("tag", AppConstants.QuestionConstant);
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Standard HTTP Basic credentials: name and value joined by a colon and
                // Base64-encoded, with NO_WRAP keeping a line break out of the header value.
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each try waits up to 15000 ms, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued under the same constant that is sent as its tag parameter.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.QuestionConstant);
    }

    private void setvalue(QuizResponse quiz, String time) {
        // senttime keeps the countdown string so the final screen receives it too.
        senttime = time;
        anslist = new ArrayList<String>();
        anslist.clear();
        detail = quiz.getDetails();
        q_titel = quiz.getQ_titel();
        option_1 = quiz.getOption_1();
        option_2 = quiz.getOption_2();
        option_3 = quiz.getOption_3();
        option_4 = quiz.getOption_4();
        answer = quiz.getAns();
        // A null or empty title shows the no-data text in the error panel instead; no timer starts
        // and next keeps the state the layout gave it.
        if (q_titel != null) {
            if (!q_titel.isEmpty()) {
                // The timer starts before the options are listed, so next is disabled even if no
                // options end up shown.
                setonclick(time);
                // The title is rendered as HTML, so markup in it is formatted rather than shown as
                // text.
                question.setText(Html.fromHtml(q_titel));
                // Empty options are skipped, so with option_2 empty the rows are option_1,
                // option_3 and option_4, and row 1 holds option_3.
                if (option_1 != null && !option_1.isEmpty()) {
                    anslist.add(option_1);
                }
                if (option_2 != null && !option_2.isEmpty()) {
                    anslist.add(option_2);
                }
                if (option_3 != null && !option_3.isEmpty()) {
                    anslist.add(option_3);
                }
                if (option_4 != null && !option_4.isEmpty()) {
                    anslist.add(option_4);
                }
                // The layouts switch to the quiz only when at least one option was added.
                if (anslist != null && !anslist.isEmpty()) {
                    adapter = new AdapterForAnslist(QuizActivity.this, anslist);
                    ans_recycler.setAdapter(adapter);
                    main_layout.setVisibility(View.VISIBLE);
                    network_layout.setVisibility(View.GONE);
                }
            } else {
                error_text.setText(getString(R.string.nodata));
                main_layout.setVisibility(View.GONE);
                network_layout.setVisibility(View.VISIBLE);
            }
        } else {
            error_text.setText(getString(R.string.nodata));
            main_layout.setVisibility(View.GONE);
            network_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setonclick(String time) {
        // Next stays disabled until the countdown's onFinish enables it.
        next.setClickable(false);
        next.setEnabled(false);
        StartTimer(time);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters rise on every tap, even one without a selection.
                CashManiaApplication.increasequestionclick();
                CashManiaApplication.increasequizclick();
                // getrowindex returns -1 when no row is chosen; otherwise its value indexes
                // anslist.
                int selected_ans = adapter.getrowindex();
                if (selected_ans != -1) {
                    String select_ans = anslist.get(selected_ans);
                    // Answers match by text after trimming both sides, so " Paris" equals "Paris
                    // "; the comparison is case-sensitive.
                    if (select_ans.trim().equals(answer.trim())) {
                        if (CheckInternetConnection.isConnectionAvailable(QuizActivity.this)) {
                            // Both outcomes post to the server and differ only in the ans flag;
                            // offline a toast is shown and nothing is sent.
                            updatecreditresponse(true, true);
                        } else {
                            CashManiaApplication.ShowCustomToast(QuizActivity.this, getString(R.string.nointernet_connection));
                        }
                    } else {
                        if (CheckInternetConnection.isConnectionAvailable(QuizActivity.this)) {
                            updatecreditresponse(true, false);
                        } else {
                            CashManiaApplication.ShowCustomToast(QuizActivity.this, getString(R.string.nointernet_connection));
                        }
                    }
                } else {
                    CashManiaApplication.ShowCustomToast(QuizActivity.this, "please select any option.");
                }
            }
        });
    }

    private void updatecreditresponse(final boolean showprogress, final boolean ans) {
        // Every call here passes true, so the dialog shows and is dismissed on each path.
        if (showprogress) {
            CashManiaApplication.showprogressdialog(QuizActivity.this);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("update_credit_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(QuizActivity.this, response);
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    int flag = jsonObject.getInt("flag");
                    // On flag 100 the new total from total_cr is committed and the drawer image
                    // refreshed before the final screen opens.
                    if (flag == 100) {
                        Gson gson = new Gson();
                        String total_cr = jsonObject.getString("total_cr");
                        // credit_details must hold slug and value; a missing key throws and only
                        // the progress dialog is dismissed.
                        JSONObject creditdetails = jsonObject.getJSONObject("credit_details");
                        String slug = creditdetails.getString("slug");
                        String value = creditdetails.getString("value");
                        editor.putString(Pref.USERCREDIT, total_cr);
                        editor.commit();
                        BaseDrawerActivity.updateimage();
                        // The final screen gets the question, answer, detail, countdown string,
                        // server message, credit slug and value, and whether the choice matched.
                        Intent intent = new Intent(QuizActivity.this, QuizFinalActivity.class);
                        intent.putExtra(Pref.Question, q_titel);
                        intent.putExtra(Pref.ans, answer);
                        intent.putExtra(Pref.description, detail);
                        intent.putExtra(Pref.Time, senttime);
                        intent.putExtra(Pref.Message, msg);
                        intent.putExtra(Pref.Slug, slug);
                        intent.putExtra(Pref.Value, value);
                        intent.putExtra(Pref.anscorrect, ans);
                        startActivity(intent);
                        // The quiz screen finishes and a zero transition replaces it with no
                        // animation.
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        // Uses CashManiaApplication.ShowDialog rather than this class's version,
                        // whose OK button would finish the activity.
                        CashManiaApplication.ShowDialog(QuizActivity.this, msg);
                    }
                    if (showprogress) {
                        CashManiaApplication.dissmissprogressdialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showprogress) {
                        CashManiaApplication.dissmissprogressdialog();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showprogress) {
                    CashManiaApplication.dissmissprogressdialog();
                }
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                if (error != null && error.networkResponse != null) {
                    int errorcode = error.networkResponse.statusCode;
                }
                String errormsg = "";
                if (error != null && error.networkResponse != null) {
                    errormsg = new String(error.networkResponse.data);
                }
                if (TextUtils.isEmpty(errormsg)) {
                    CashManiaApplication.ShowDialog(QuizActivity.this, getString(R.string.error_msg));
                } else {
                    try {
                        JSONObject jsonobject = new JSONObject(errormsg);
                        String msg = jsonobject.getString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            CashManiaApplication.ShowDialog(QuizActivity.this, msg);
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
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                // credit_flag carries "7" for a matching choice and "15" otherwise; only the ans
                // argument picks it.
                if (ans) {
                    params.put("credit_flag", "7");
                } else {
                    params.put("credit_flag", "15");
                }
                return params;
            }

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
        // Queued under the UpdateCredits constant, which is also sent as the tag parameter.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.UpdateCredits);
    }

    /**
     * Used only for a reply to the quiz request whose flag is not 100; OK dismisses the dialog and
     * finishes the activity.
     */
    public void ShowDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.NewDialog);
        dialog.setContentView(R.layout.commondialoglayout);
        // Width fills the screen and height wraps the message.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button contiButton = dialog.findViewById(R.id.okincommondialog);
        TextView messagetext = dialog.findViewById(R.id.textmessage);
        messagetext.setText(message);
        dialog.show();
        contiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
            }
        });

    }

    private void StartTimer(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Parsed in UTC so the Date's millisecond value is exactly the duration, as "00:01:30"
        // gives 90000 ms; in local time the zone offset would be added.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A time that does not parse counts down nothing.
        Date date = new Date(0);
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Ticks every 1000 ms from that duration down to zero, then onFinish runs.
        timer = new CountDownTimer(date.getTime(), 1000) {
            public void onTick(long millisUntilFinished) {
                // Only the seconds part is shown, so with 90000 ms the first tick shows 30, not
                // 90, and 29500 ms left shows 29.
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
                second.setText(String.format("%02d", seconds));
            }

            // Reaching zero shows 00, enables next and switches its background to the orange fill.
            public void onFinish() {
                second.setText(String.format("%02d", 0));
                next.setClickable(true);
                next.setEnabled(true);
                next.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_fill_back));
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press; the
        // super call still runs for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer image is refreshed each time the screen comes back to the front.
        BaseDrawerActivity.updateimage();
        // adView is null when the screen opened offline.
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
        super.onDestroy();
        // A countdown still running must not act on this closed screen.
        if (timer != null) {
            timer.cancel();
        }
        // Destroyed after the timer is cancelled and skipped when no banner was created.
        if (adView != null) {
            adView.destroy();
        }
    }
}
