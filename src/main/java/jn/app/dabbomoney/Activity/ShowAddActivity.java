package jn.app.dabbomoney.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;

/**
 * Shows the interstitial between quiz questions or vocabulary words, then opens the next one.
 * The extra "screen_name" says which: "fromquize" or "fromvocabulary".
 */
public class ShowAddActivity extends AppCompatActivity {
    String screen_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen_name = getIntent().getStringExtra("screen_name");
        InterstitialAd ad = CashManiaApplication.showad(this);
        // A shown ad is used up; one that is still loaded (offline) was not shown.
        if (ad.isLoaded() || !CheckInternetConnection.isConnectionAvailable(this)) {
            nextscreen();
        } else {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    CashManiaApplication.loadad();
                    nextscreen();
                }
            });
        }
    }

    private void nextscreen() {
        if ("fromquize".equals(screen_name)) {
            startActivity(new Intent(this, QuizActivity.class));
        } else if ("fromvocabulary".equals(screen_name)) {
            VocabularyActivity.finishactivity();
            startActivity(new Intent(this, VocabularyActivity.class));
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
