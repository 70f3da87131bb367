/*
 * Robolectric tests of the dashboard screen, each signing in with its own user id through signIn.
 * They check which cards and header values show, the update prompt, the double back press, where
 * each drawer row and card leads, that logout clears the stored session, and that share rewards
 * are credited only once. The share helper answers the dashboard's pending for-result request and
 * then waits for the stored credit to change, linking the activity's result handling to the
 * preferences it writes.
 */
package jn.app.dabbomoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jn.app.dabbomoney.Activity.CreditHistoryActivity;
import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.FriendListActivity;
import jn.app.dabbomoney.Activity.GiftCardHistoryActivity;
import jn.app.dabbomoney.Activity.GiftVoucherActivity;
import jn.app.dabbomoney.Activity.LoginActivity;
import jn.app.dabbomoney.Activity.SupportActivity;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    @Test
    public void dashboardShowsTheCardsAndTheDrawerHeader() {
        DashBoardActivity dashboard = signIn("d-1", "Ravi Kumar");
        // All eleven cards must be visible after sign-in. fb_hide appears only once a share has
        // been credited (see the share test), so for a new user it is GONE.
        for (int card : new int[]{R.id.todayoffercard, R.id.daily_check_in, R.id.verify_earn, R.id.invite_earn, R.id.hot_offer,
                R.id.quiz, R.id.vocabulary, R.id.facebook, R.id.whatsapp, R.id.review, R.id.earnmoremoney}) {
            assertEquals(View.VISIBLE, dashboard.findViewById(card).getVisibility());
        }
        assertEquals(View.GONE, dashboard.findViewById(R.id.fb_hide).getVisibility());
        assertEquals("Ravi Kumar", text(dashboard, R.id.username));
        // The header shows the credit as text, and 50 is the balance a new user starts with.
        assertEquals("50", text(dashboard, R.id.usercredit));
    }

    @Test
    public void newerVersionInTheStoreShowsTheUpdateDialog() {
        // The system property reports 1.1 as the latest version, which should raise the update
        // dialog. The finally block clears it so later tests in the same JVM see no update.
        System.setProperty("appupdater.latest", "1.1");
        try {
            signIn("d-2", "Update Check");
            assertEquals("Update available", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alerttitle)).getText().toString());
        } finally {
            System.clearProperty("appupdater.latest");
        }
    }

    @Test
    public void backTwiceLeaves() {
        DashBoardActivity dashboard = signIn("d-3", "Back Press");
        // The first press only shows the toast and leaves the activity running. The second press
        // finishes it.
        dashboard.onBackPressed();
        assertEquals("Press back again to exit.", toastText());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        DashBoardActivity dashboard = signIn("d-4", "Drawer User");
        // The array index equals the drawer row. Rows 0 and 1 hold null because they do not open
        // an app screen and are checked separately below, so the loop starts at 2.
        Class<?>[] screens = {null, null, GiftVoucherActivity.class, CreditHistoryActivity.class, GiftCardHistoryActivity.class,
                FriendListActivity.class, SupportActivity.class};
        for (int row = 2; row < screens.length; row++) {
            row(dashboard.findViewById(R.id.drawer_recycler), row).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(screens[row].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
        row(dashboard.findViewById(R.id.drawer_recycler), 0).performClick();
        // Row 0 opens the developer's store page as a URL intent, the same page as the earn-more
        // card. Row 7 opens the app's own listing by its package name.
        assertEquals("https://play.google.com/store/apps/developer?id=sampledev", shadowOf(dashboard).getNextStartedActivity().getDataString());
        row(dashboard.findViewById(R.id.drawer_recycler), 7).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=jn.app.dabbomoney", shadowOf(dashboard).getNextStartedActivity().getDataString());
        row(dashboard.findViewById(R.id.drawer_recycler), 1).performClick();
        // Row 1 starts no activity, so the queue of started activities is empty and null comes
        // back.
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        DashBoardActivity dashboard = signIn("d-5", "Log Out");
        // Row 8 is logout.
        row(dashboard.findViewById(R.id.drawer_recycler), 8).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must start in a new task. The login flag and token must be cleared
        // before the dashboard finishes.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(preferences().getBoolean(Pref.IS_LOGIN, false));
        assertEquals("", preferences().getString(Pref.TOKEN, ""));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void earnMoreMoneyOpensTheDevelopersStorePage() {
        DashBoardActivity dashboard = signIn("d-6", "Earn More");
        dashboard.findViewById(R.id.earnmoremoney).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=sampledev", shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void socialSharesAreCreditedOnceAndOverlaid() {
        // Fakes an installed package and its launcher activity on the shadow package manager
        // before sign-in, so the dashboard finds that app present when the whatsapp card is
        // tapped.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.whatsapp";
        main.activityInfo.name = "com.whatsapp.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, main);
        DashBoardActivity dashboard = signIn("d-7", "Social User");

        // Each credited share adds 20: 50 becomes 70 after whatsapp, 90 after facebook and 110
        // after review. Each card's _hide overlay turns visible once its share is credited.
        dashboard.findViewById(R.id.whatsapp).performClick();
        share(dashboard, Activity.RESULT_OK);
        assertEquals("70", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.whatsapp_hide).getVisibility());

        dashboard.findViewById(R.id.facebook).performClick();
        // peek leaves the intent queued so share() can still take it. The check confirms the share
        // is aimed at the Facebook app's package.
        Intent toFacebook = shadowOf(dashboard).peekNextStartedActivityForResult().intent;
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, toFacebook.getPackage());
        share(dashboard, Activity.RESULT_OK);
        assertEquals("90", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.fb_hide).getVisibility());

        dashboard.findViewById(R.id.review).performClick();
        // The review task is credited even though its result comes back cancelled, and it also
        // confirms the credit in a dialog.
        share(dashboard, Activity.RESULT_CANCELED);
        assertEquals("110", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.review_hide).getVisibility());
        assertEquals("20 credits added to your account.", dialogText());

        // Tapping the overlay of an already credited share still starts a for-result request. The
        // server balance stays at 110, so repeating the share earns nothing.
        dashboard.findViewById(R.id.whatsapp_hide).performClick();
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> true);
        assertEquals(110, server.user("d-7").balance());
    }

    /** The share app (or the video) answers with the given result. */
    private static void share(DashBoardActivity dashboard, int result) {
        // Captures the credit before the result arrives so the wait below can detect a change.
        String before = preferences().getString(Pref.USERCREDIT, "");
        // Takes and removes the request the card tap started, then answers it as the share app or
        // video would.
        Intent request = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        shadowOf(dashboard).receiveResult(request, result, new Intent());
        // The wait ends only once USERCREDIT differs from the captured value, so every call
        // expects the result to change the balance.
        await(() -> !before.equals(preferences().getString(Pref.USERCREDIT, "")));
    }

}
