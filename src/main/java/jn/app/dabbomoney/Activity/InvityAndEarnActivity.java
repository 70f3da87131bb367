/*
 * Fills the code and credit labels from stored preferences. The share button sends a plain-text
 * invite through the system chooser. The text joins the stored share text, a space, the user's
 * code, a newline and a store link built from this app's package name. Preferences that are
 * missing become empty strings in both the labels and the text.
 */
package jn.app.dabbomoney.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

/**
 * Shows the user's own code and the credit an invite earns, and shares the invite text.
 */
public class InvityAndEarnActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView code, credit, share;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CashManiaApplication.logicmethod(this);
        setContentView(R.layout.activity_invity_and_earn);
        preferences = CashManiaApplication.GetSharedPreferences(this);
        toolbar = findViewById(R.id.toolbar);
        code = findViewById(R.id.code);
        credit = findViewById(R.id.credit);
        share = findViewById(R.id.share);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both values are read once when the screen is created, so later changes to them show only
        // on a new screen.
        code.setText(preferences.getString(Pref.CODE, ""));
        credit.setText(preferences.getString(Pref.CREDIT_INVITE, ""));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, preferences.getString(Pref.SHARE_TXT, "") + " " + preferences.getString(Pref.CODE, "") + "\n" + " https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_earn)));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back. The call still falls through to the default
        // handling and returns its result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
