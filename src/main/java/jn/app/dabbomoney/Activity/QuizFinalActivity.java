/*
 * Shows the result of one quiz question (question, answer and explanation) passed in through
 * intent extras, then counts down a delay and moves on by itself. onCreate reads the extras and
 * binds the views. setonclick then either waits for the interstitial ad to close or starts at
 * once. In both cases StartTimer runs the countdown, and a credit toast appears five seconds
 * later. When the countdown ends, the stored question count and quiz limit decide whether an ad
 * screen or the next question follows.
 */
package jn.app.dabbomoney.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

public class QuizFinalActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView click, second, description, answer, questions;
    /**
     * time is the countdown length as an "HH:mm:ss" string that StartTimer parses; value is the
     * credit amount placed inside the toast text.
     */
    String time, question, msg, ans, desc;
    Bundle b;
    /**
     * Chooses between the correct-answer and wrong-answer toast; getBoolean yields false when the
     * extra is absent from a present bundle.
     */
    Boolean anscorrect;
    AdView adView;
    CountDownTimer timer;
    RelativeLayout container;
    InterstitialAd mInterstitialAd;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String slug, value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means no interstitial is available, and setonclick then starts the
        // countdown straight away instead of waiting for onAdClosed.
        mInterstitialAd = CashManiaApplication.logicquizmethod(this);
        setContentView(R.layout.new_quize_desc);
        b = getIntent().getExtras();
        if (b != null) {
            question = b.getString(Pref.Question);
            ans = b.getString(Pref.ans);
            desc = b.getString(Pref.description);
            time = b.getString(Pref.Time);
            msg = b.getString(Pref.Message);
            anscorrect = b.getBoolean(Pref.anscorrect);
            slug = b.getString(Pref.Slug);
            value = b.getString(Pref.Value);
        }

        // Views and preferences must be bound before setonclick, because its no-ad branch starts
        // the countdown at once: onTick writes to the second view and onFinish reads preferences.
        Intilization();
        getsharedpreference();
        setonclick();
        setuptoolbar();
        preparead();
        setvalue();
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    /**
     * Each of the three texts falls back to the not-applicable string when it is null or empty, so
     * a missing description shows that string rather than a blank view.
     */
    private void setvalue() {
        if (question != null) {
            if (!question.isEmpty()) {
                questions.setText(question);
            } else {
                questions.setText(getString(R.string.not_applicable));
            }
        } else {
            questions.setText(getString(R.string.not_applicable));
        }
        if (ans != null) {
            if (!ans.isEmpty()) {
                answer.setText(ans);
            } else {
                answer.setText(getString(R.string.not_applicable));
            }
        } else {
            answer.setText(getString(R.string.not_applicable));
        }
        if (desc != null) {
            if (!desc.isEmpty()) {
                description.setText(desc);
            } else {
                description.setText(getString(R.string.not_applicable));
            }
        } else {
            description.setText(getString(R.string.not_applicable));
        }
    }

    private void preparead() {
        container = findViewById(R.id.adView);
        // Offline, the container is set to GONE so it takes no layout space, and adView stays
        // null; this is why the lifecycle methods check it before use.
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
        second = findViewById(R.id.second);
        questions = findViewById(R.id.question);
        answer = findViewById(R.id.ans);
        description = findViewById(R.id.description);
    }

    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Both the home icon and the up arrow are hidden, so the toolbar offers no way off the
            // screen.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    private void setonclick() {

        // With an interstitial present, nothing starts until the user closes it; onAdClosed then
        // does the same work as the else branch: start the countdown, schedule the toast and call
        // loadad.
        if (mInterstitialAd != null) {

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    StartTimer(time);
                    // The toast is posted on a main-thread Handler 5000 ms after the countdown
                    // starts. Its text is the correct or wrong prefix, a space, the credit value,
                    // a space and the updated suffix.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (anscorrect) {
                                CashManiaApplication.ShowCustomToast(QuizFinalActivity.this, getString(R.string.correct_ans_credit) + " " + value + " " + getString(R.string.credit_updated));
                            } else {
                                CashManiaApplication.ShowCustomToast(QuizFinalActivity.this, getString(R.string.wrong_ans_credit) + " " + value + " " + getString(R.string.credit_updated));
                            }
                        }
                    }, 5000);
                    CashManiaApplication.loadad();
                }
            });
        } else {
            StartTimer(time);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anscorrect) {
                        CashManiaApplication.ShowCustomToast(QuizFinalActivity.this, getString(R.string.correct_ans_credit) + " " + value + " " + getString(R.string.credit_updated));
                    } else {
                        CashManiaApplication.ShowCustomToast(QuizFinalActivity.this, getString(R.string.wrong_ans_credit) + " " + value + " " + getString(R.string.credit_updated));
                    }
                }
            }, 5000);
            CashManiaApplication.loadad();
        }
    }

    private void StartTimer(String time) {

        // The string is parsed as a duration. Because the zone is UTC, "00:00:10" parses to 10000
        // ms after the epoch, and that becomes the countdown length. A local zone would add its
        // offset.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A time that does not parse counts down nothing.
        Date date = new Date(0);
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Ticks every 1000 ms until the parsed duration runs out.
        timer = new CountDownTimer(date.getTime(), 1000) {
            public void onTick(long millis) {
                // Only seconds modulo 60 reach the screen: with 90000 ms left, the view shows 30.
                int seconds = (int) (millis / 1000) % 60;
                int minutes = (int) ((millis / (1000 * 60)) % 60);
                int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
                second.setText(String.format("%02d", seconds));
            }

            public void onFinish() {
                second.setText(String.format("%02d", 0));
                // The next screen depends on the stored counts. Count 10 with limit 5 gives
                // remainder 0, so the ad screen opens with screen_name "fromquize". Count 7 with
                // limit 5 opens the next question instead. In both cases this screen finishes with
                // no transition animation.
                int question_count = preferences.getInt(CashManiaApplication.QUESTION_COUNT, 0);
                int limit = preferences.getInt(Pref.QUIZE_QUE_LIMIT, 0);

                if (question_count % limit == 0) {
                    Intent intent = new Intent(QuizFinalActivity.this, ShowAddActivity.class);
                    intent.putExtra("screen_name", "fromquize");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    startActivity(new Intent(QuizFinalActivity.this, QuizActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home routes to onBackPressed, which does nothing here, so the toolbar cannot close
            // the screen either.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so system back neither finishes the activity nor stops the countdown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adView is resumed and paused along with the activity; it is null when no banner was
        // added.
        if (adView != null)
            adView.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running must not act on this closed screen.
        if (timer != null) {
            timer.cancel();
        }
        if (adView != null)
            adView.destroy();
    }
}
