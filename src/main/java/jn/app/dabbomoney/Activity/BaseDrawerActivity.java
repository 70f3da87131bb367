/*
 * Builds the toolbar, drawer and drawer header for every screen that extends it, and routes a
 * tapped drawer row by its position to a store page, another drawer screen or logout. A static
 * reference to the latest created or resumed instance lets other screens refresh the header
 * through updateimage after the stored credit changes. Row icons and titles come from two resource
 * arrays paired by index, and the switch in selecteditem relies on that same order.
 */
package jn.app.dabbomoney.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import jn.app.dabbomoney.Adapter.AdapterForDrawermenu;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.R;

/**
 * Screens with the side drawer. Subclasses inflate their own layout into coordinatorLayout. The
 * drawer rows are, in order: earn more money, dashboard, gift vouchers, credit history, gift card
 * history, friend list, support, rate us and logout.
 */
public class BaseDrawerActivity extends AppCompatActivity {
    /**
     * The drawer screen most recently created or resumed. updateimage writes to this one, and
     * onDestroy clears it only while no newer screen has replaced it.
     */
    private static BaseDrawerActivity current;
    protected DrawerLayout mDrawerLayout;
    protected CoordinatorLayout coordinatorLayout;
    protected TextView title;
    protected AdapterForDrawermenu adpater;
    protected SharedPreferences preferences;
    protected boolean doubleBackToExitPressedOnce = false;
    private ImageView userimage;
    private TextView username, usercredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_drawer);
        // Set before updateimage runs at the end of onCreate, so the header filled is the one on
        // this new screen.
        current = this;
        preferences = CashManiaApplication.GetSharedPreferences(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title = findViewById(R.id.title);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        userimage = findViewById(R.id.userimage);
        username = findViewById(R.id.username);
        usercredit = findViewById(R.id.usercredit);
        // Both description strings are app_name. syncState then makes the toolbar icon match
        // whether the drawer is open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Icons are paired by index with the drawer_menu titles, and an entry that is not a
        // resource reads as 0. recycle releases the typed array once the ids are copied out.
        TypedArray icons = getResources().obtainTypedArray(R.array.drawer_icons);
        int[] drawerimage = new int[icons.length()];
        for (int i = 0; i < drawerimage.length; i++) {
            drawerimage[i] = icons.getResourceId(i, 0);
        }
        icons.recycle();
        adpater = new AdapterForDrawermenu(this, drawerimage, getResources().getStringArray(R.array.drawer_menu));
        RecyclerView drawer_recycler = findViewById(R.id.drawer_recycler);
        drawer_recycler.setLayoutManager(new LinearLayoutManager(this));
        drawer_recycler.setAdapter(adpater);
        updateimage();
    }

    /**
     * Shows the stored name, picture and credit in the drawer header. Does nothing while no drawer
     * screen exists.
     */
    public static void updateimage() {
        BaseDrawerActivity activity = current;
        // A finishing screen is skipped, so a credit update that arrives while it closes leaves
        // its views alone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences preferences = CashManiaApplication.GetSharedPreferences(activity);
        // Missing names give a single space, and a missing credit shows "0".
        activity.username.setText(preferences.getString(Pref.FIRSTNAME, "") + " " + preferences.getString(Pref.LASTNAME, ""));
        activity.usercredit.setText(preferences.getString(Pref.USERCREDIT, "0"));
        // Glide shows no_image when the stored picture cannot be loaded.
        Glide.with(activity).load(preferences.getString(Pref.IMAGE, "")).error(R.drawable.no_image).into(activity.userimage);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Positions must follow the drawer_menu order. Any position outside 0 to 8 only closes the
     * drawer.
     */
    public void selecteditem(int position) {
        closeDrawer();
        switch (position) {
            case 0:
                openstore("https://play.google.com/store/apps/developer?id=sampledev");
                break;
            case 1:
                openscreen(DashBoardActivity.class);
                break;
            case 2:
                openscreen(GiftVoucherActivity.class);
                break;
            case 3:
                openscreen(CreditHistoryActivity.class);
                break;
            case 4:
                openscreen(GiftCardHistoryActivity.class);
                break;
            case 5:
                openscreen(FriendListActivity.class);
                break;
            case 6:
                openscreen(SupportActivity.class);
                break;
            case 7:
                openstore("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case 8:
                // commit writes synchronously, so the login screen starts with the cleared
                // preferences. The flags then remove every screen of the task, so back cannot
                // return to a signed-in screen.
                preferences.edit().clear().commit();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The dashboard stays below the other drawer screens, so back from any of them returns to it.
     */
    private void openscreen(Class<?> screen) {
        // Tapping the row of the screen already shown only closes the drawer.
        if (getClass().equals(screen)) {
            return;
        }
        Intent intent = new Intent(this, screen);
        // CLEAR_TOP together with SINGLE_TOP brings the existing dashboard forward and drops the
        // screens above it, rather than creating a second dashboard.
        if (screen.equals(DashBoardActivity.class)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
        // Any other drawer screen finishes itself, so moving between drawer screens never stacks
        // them, and the dashboard stays beneath.
        if (!(this instanceof DashBoardActivity)) {
            finish();
        }
    }

    private void openstore(String url) {
        try {
            // When nothing can open the link, a general store page is tried instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store?hl=en")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to an older drawer screen makes it the header target again.
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have resumed before this one is destroyed. Clearing only this
        // screen's own reference keeps the newer one as the target.
        if (current == this) {
            current = null;
        }
    }
}
