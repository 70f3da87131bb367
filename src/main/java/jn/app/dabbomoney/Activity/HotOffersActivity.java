/*
 * Screen where a progress button loads an ad and then opens InstallOurHotOfferAppActivity, with a
 * separate adViewhide view that reports the time left until the stored Pref.HOTDATE. The button's
 * progress value acts as its state: a tap in IDLE moves it to INDETERMINATE, or to ERROR when
 * offline, and 3 seconds later it becomes SUCCESS. A tap in SUCCESS starts the install screen with
 * request code 100. onActivityResult either disables the button after RESULT_OK or resets it to
 * IDLE. The banner AdView, created only when online, follows the activity's resume, pause and
 * destroy.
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
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

public class HotOffersActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    CircularProgressButton click;
    TextView credit;
    AdView adView;
    RelativeLayout adViewhide;
    RelativeLayout container;
    /**
     * Current time in epoch milliseconds, rounded down to whole seconds, set on each adViewhide
     * tap.
     */
    long currentDateandTime;
    private RewardedVideoAd mRewardedVideoAd;
    Boolean install =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.logicmethod(this);
        setContentView(R.layout.activity_hot_offers);
        // Must come before Intilization, which reads preferences to fill the credit text.
        getsharedpreference();
        Intilization();
        setonclick();
        setuptoolbar();
        preparead();
        // A HOTDATE of 0 is the default when nothing is stored, and it leaves adViewhide not
        // clickable.
        if (preferences.getLong(Pref.HOTDATE,0) == 0){
            adViewhide.setClickable(false);
        }else {
            adViewhide.setClickable(true);
        }
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
    }

    private void Intilization() {
        toolbar = findViewById(R.id.toolbar);
        click = findViewById(R.id.click);
        credit = findViewById(R.id.credit);
        // Shows an empty string if no credit value has been saved.
        credit.setText(preferences.getString(Pref.HOT_CREDIT,""));
        adViewhide = findViewById(R.id.adViewhide);
    }

    private void preparead()
    {
        container = findViewById(R.id.adView);
        // When offline no AdView is created and adView stays null, which is why the lifecycle
        // methods below check it for null.
        if (CheckInternetConnection.isConnectionAvailable(HotOffersActivity.this))
        {
            adView = CashManiaApplication.preparebannerad();
            container.addView(adView);
        } else {
            container.setVisibility(View.GONE);
        }

    }

    private void setuptoolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setonclick() {
        // Indeterminate mode makes the INDETERMINATE state show a spinner instead of a fixed
        // amount of progress.
        click.setIndeterminateProgressMode(true);
        click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only IDLE and SUCCESS react to taps; taps in the INDETERMINATE or ERROR state
                // during the 3-second delay do nothing.
                if (click.getProgress()==CircularProgressButton.IDLE_STATE_PROGRESS)
                {
                    if (CheckInternetConnection.isConnectionAvailable(HotOffersActivity.this))
                    {
                        click.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
                        CashManiaApplication.loadad();
                    } else {
                        click.setProgress(CircularProgressButton.ERROR_STATE_PROGRESS);
                        click.setErrorText(getString(R.string.error));
                    }
                    // Scheduled after both branches, so the button reaches SUCCESS 3000 ms later
                    // even after the offline error. The next tap then checks the connection again
                    // before starting the install screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click.setProgress(CircularProgressButton.SUCCESS_STATE_PROGRESS);
                        }
                    }, 3000);
                } else if (click.getProgress()==CircularProgressButton.SUCCESS_STATE_PROGRESS) {
                    if (CheckInternetConnection.isConnectionAvailable(HotOffersActivity.this)){
                        Intent in = new Intent(HotOffersActivity.this,InstallOurHotOfferAppActivity.class);
                        // Request code 100 is the one onActivityResult checks for.
                        startActivityForResult(in,100);
                    } else {
                        CashManiaApplication.ShowCustomToast(HotOffersActivity.this,getString(R.string.nointernet_connection));
                    }

                }
            }
        });

        adViewhide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatting now to the second and parsing it back drops the milliseconds, so
                // 12:00:05.750 becomes 12:00:05.000 before it is stored in currentDateandTime.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
                String dateInString = formatter.format(new Date());
                Calendar pcal = Calendar.getInstance();
                try {
                    Date date = formatter.parse(dateInString);
                    pcal.setTime(date);
                    Date pdate = pcal.getTime();
                    currentDateandTime = pdate.getTime();
                    // Positive while HOTDATE is still ahead. For example, 2 h 30 min ahead gives
                    // 9,000,000 ms: days 0, hours 9,000,000 / 3,600,000 = 2, and minutes from the
                    // remaining 1,800,000 / 60,000 = 30. The int products such as 86,400,000 fit
                    // in an int.
                    long difference_In_Time = preferences.getLong(Pref.HOTDATE,0)-currentDateandTime;
                    int difference_In_Days
                            = (int)(difference_In_Time
                            / (1000 * 60 * 60 * 24));

                    int difference_In_Hours
                            = (int)((difference_In_Time
                            - (1000 * 60 * 60 * 24)
                            * difference_In_Days)
                            / (1000 * 60 * 60));

                    int difference_In_Minutes
                            = (int)((difference_In_Time
                            - (1000 * 60 * 60 * 24)
                            * difference_In_Days
                            - (1000 * 60 * 60)
                            * difference_In_Hours)
                            / (1000 * 60));

                    if(difference_In_Hours < 0)
                    {
                        difference_In_Hours = -difference_In_Hours;
                    }

                    // Once the current time reaches HOTDATE, the view is made non-clickable, so
                    // later taps show nothing. The toast branch runs only while HOTDATE is still
                    // ahead.
                    if (currentDateandTime >= preferences.getLong(Pref.HOTDATE, 0)) {
                        adViewhide.setClickable(false);
                    } else if(preferences.getLong(Pref.HOTDATE, 0) == 0){
                        adViewhide.setClickable(false);
                    } else {
                        // "%02d" pads hours with a zero and "%2d" pads minutes with a space, so 2
                        // h 5 min reads "02 hours: 5 min".
                        CashManiaApplication.ShowCustomToast(HotOffersActivity.this, "The offer has been already used. Come back after ["+String.format("%02d hours:%2d min", difference_In_Hours, difference_In_Minutes)+"] to claim again!");
                        adViewhide.setClickable(true);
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
            // The toolbar's up arrow behaves like the back button.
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
        {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After RESULT_OK from the install screen, the button is left in IDLE but disabled and not
        // clickable for the rest of this activity's life.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            click.setEnabled(false);
            click.setClickable(false);
        } else {
            // Any other result re-enables the IDLE flow and reads HOTDATE from preferences again
            // to set whether adViewhide is clickable.
            click.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            if (preferences.getLong(Pref.HOTDATE,0 ) == 0){
                adViewhide.setClickable(false);
            }else {
                adViewhide.setClickable(true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
