/*
 * Runs a daily offer screen built around a progress button and a timed overlay. A tap in the idle
 * state moves the button to success after four seconds, and a tap in the success state opens
 * InstallOurAppActivity for a result. An OK result leaves the button disabled; any other result
 * resets it to idle. A timestamp stored under Pref.DATE controls the overlay: while it is set and
 * still ahead of now, tapping the overlay shows how long remains before the offer can be claimed
 * again.
 */
package jn.app.dabbomoney.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

public class TodaysOfferActivity extends AppCompatActivity {
    Toolbar toolbar;
    CircularProgressButton click;
    TextView credit;
    AdView adView;
    RelativeLayout container;
    RelativeLayout adViewhide;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    long currentDateandTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.logicmethod(this);
        setContentView(R.layout.activity_todays_offer);
        // Preferences must be loaded before Intilization, which reads today's credit from them.
        getsharedpreference();
        Intilization();
        setonclick();
        setuptoolbar();
        preparead();

        // This must follow setonclick, because setOnClickListener makes a view clickable. A DATE
        // of 0 (never stored) then turns the overlay back off, and any other value leaves it
        // clickable.
        if (preferences.getLong(Pref.DATE, 0) == 0) {
            adViewhide.setClickable(false);
        } else {
            adViewhide.setClickable(true);
        }
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    private void preparead() {
        container = findViewById(R.id.adView);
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
        credit = findViewById(R.id.credit);

        // Shows an empty string when no credit is stored.
        credit.setText(preferences.getString(Pref.CREDIT_TODAY, ""));
        adViewhide = findViewById(R.id.adViewhide);
    }

    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setonclick() {
        // The button's state machine runs like this. From idle, a tap goes to indeterminate when
        // online or to error when offline, and 4000 ms later it moves to success in either case.
        // From success, a tap opens the install screen with request code 100, or shows a
        // no-connection toast when offline. Taps in other states do nothing.
        click.setIndeterminateProgressMode(true);
        click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click.getProgress() == CircularProgressButton.IDLE_STATE_PROGRESS) {
                    if (CheckInternetConnection.isConnectionAvailable(TodaysOfferActivity.this)) {
                        click.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
                        CashManiaApplication.loadad();
                    } else {
                        click.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
                        click.setErrorText(getString(R.string.error));
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                        }
                    }, 4000);
                } else if (click.getProgress() == CircularProgressButton.SUCCESS_STATE_PROGRESS) {
                    if (CheckInternetConnection.isConnectionAvailable(TodaysOfferActivity.this)) {
                        Intent intent = new Intent(TodaysOfferActivity.this, InstallOurAppActivity.class);
                        startActivityForResult(intent, 100);
                    } else {
                        CashManiaApplication.ShowCustomToast(TodaysOfferActivity.this, getString(R.string.nointernet_connection));
                    }

                }
            }
        });

        adViewhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting now and parsing it back drops the milliseconds, so currentDateandTime
                // is the current time truncated to a whole second.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                String current = sdf.format(new Date());

                Calendar calendar = Calendar.getInstance();
                Date date = null;
                try {
                    date = sdf.parse(current);
                    calendar.setTime(date);
                    Date pDate = calendar.getTime();
                    currentDateandTime = pDate.getTime();
                    // diff is the stored DATE minus now. For 9000000 ms: diffDays is 0, diffHours
                    // is 9000000 / 3600000 = 2, diffMinutes is (9000000 − 7200000) / 60000 = 30,
                    // and the toast reads "02 hours:30 min".
                    long diff = preferences.getLong(Pref.DATE, 0) - currentDateandTime;

                    int diffDays = (int) (diff / (24 * 60 * 60 * 1000));
                    int diffHours = (int) ((diff - (1000 * 60 * 60 * 24 * diffDays)) / (1000 * 60 * 60));
                    int diffMinutes = (int) (diff - (1000 * 60 * 60 * 24 * diffDays) - (1000 * 60 * 60 * diffHours)) / (1000 * 60);
                    if (diffHours < 0) {
                        diffHours = -diffHours;
                    }
                    // Once now reaches the stored time, the overlay turns unclickable without a
                    // toast; a future non-zero DATE shows the remaining time instead.
                    if (currentDateandTime >= preferences.getLong(Pref.DATE, 0)) {
                        adViewhide.setClickable(false);
                    } else {
                        if (preferences.getLong(Pref.DATE, 0) == 0) {
                            adViewhide.setClickable(false);
                        } else {
                            String time = String.format("%02d hours:%2d min", diffHours, diffMinutes);
                            CashManiaApplication.ShowCustomToast(TodaysOfferActivity.this, "The offer has been already used. Come back after [" + time + "] to claim again!");
                            adViewhide.setClickable(true);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home calls onBackPressed, which finishes the screen through super since the toolbar
            // shows the up arrow here.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseDrawerActivity.updateimage();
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
        if (adView != null)
            adView.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 100 resets the button to idle and disables it so it cannot
        // start again. Any other result only resets it to idle, and the overlay's clickability is
        // recomputed from DATE as in onCreate.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            click.setEnabled(false);
            click.setClickable(false);
        } else {
            click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            if (preferences.getLong(Pref.DATE, 0) == 0) {
                adViewhide.setClickable(false);
            } else {
                adViewhide.setClickable(true);
            }
        }
    }
}
