/*
 * Reads a title and an HTML body from the starting intent's extras and shows them under a toolbar
 * whose up arrow acts as back. A missing or empty body shows the not-applicable text instead.
 */
package jn.app.dabbomoney.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

/**
 * Shows one support text (FAQ, privacy policy or terms) under the title it was opened with.
 */
public class SupportInnerActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView title, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_inner);
        toolbar = findViewById(R.id.toolbar);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden, and the layout's title view shows the screen name
        // instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText(getIntent().getStringExtra(Pref.Screen));
        String data = getIntent().getStringExtra(Pref.ScreenData);
        if (data != null && !data.isEmpty()) {
            // Html.fromHtml turns the body's markup into styled text, so the tags are not shown as
            // literal text.
            text.setText(Html.fromHtml(data));
        } else {
            text.setText(getString(R.string.not_applicable));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
