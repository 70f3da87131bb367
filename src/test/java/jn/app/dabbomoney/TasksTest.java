/*
 * Robolectric tests of the earning tasks reached from the dashboard: daily check-in, verifying a
 * friend's code, sharing one's own code, and today's and hot offers. Each test signs in a fresh
 * user, whose balance works out to 50 credits (75 after a 25-credit code, 60 and 65 after 10- and
 * 15-credit offers), then checks the USERCREDIT preference and often the fake server too. The
 * offer tests share installThroughOffer, which waits out the ad, opens the install screen, and has
 * packageAdded deliver the package broadcast by hand to the manifest's receiver.
 */
package jn.app.dabbomoney;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import jn.app.dabbomoney.Activity.DailyCheckInActivity;
import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.HotOffersActivity;
import jn.app.dabbomoney.Activity.InstallOurAppActivity;
import jn.app.dabbomoney.Activity.InstallOurHotOfferAppActivity;
import jn.app.dabbomoney.Activity.InvityAndEarnActivity;
import jn.app.dabbomoney.Activity.TodaysOfferActivity;
import jn.app.dabbomoney.Activity.VerifyAndEarnAcitvity;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasksTest extends AppTest {

    /**
     * Check-in raises 50 to 55, so it is worth 5; the second tap the same day is refused locally
     * and the server balance stays at 55.
     */
    @Test
    public void dailyCheckInCreditsOnceADay() {
        DashBoardActivity dashboard = signIn("t-1", "Daily User");
        dashboard.findViewById(R.id.daily_check_in).performClick();
        DailyCheckInActivity checkIn = (DailyCheckInActivity) follow(dashboard);
        await(() -> text(checkIn, R.id.daily_text).contains("daily credits"));
        // The button starts disabled and the plain text hidden; the text is shown through the
        // WebView instead, loaded against the asset folder as base URL.
        assertTrue(!checkIn.findViewById(R.id.click).isEnabled());
        assertEquals(View.GONE, checkIn.findViewById(R.id.daily_text).getVisibility());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) checkIn.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("daily credits"));
        assertEquals("file:///android_asset/", page.baseUrl);
        // The button is disabled on arrival, so countdown runs before the tap.
        countdown();
        tap(checkIn, R.id.click);
        await(() -> "55".equals(preferences().getString(Pref.USERCREDIT, "")));
        assertEquals("credits added to your account.", dialogText());

        tap(checkIn, R.id.click);
        assertEquals("You have already checked in today. Come back tomorrow!", dialogText());
        assertEquals(55, server.user("t-1").balance());
    }

    @Test
    public void checkInOnANewDaySendsTheCheckIn() {
        DashBoardActivity dashboard = signIn("t-2", "Next Day");
        // An older check-in date stored under the literal key Date makes today a new day, and a
        // finished check-in overwrites it.
        preferences().edit().putString("Date", "01/01/2020").commit();
        DailyCheckInActivity checkIn = launch(DailyCheckInActivity.class);
        // Launched directly, not via the dashboard, so the wait covers both the layout and the
        // loaded text.
        await(() -> checkIn.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE && text(checkIn, R.id.daily_text).length() > 0);
        countdown();
        tap(checkIn, R.id.click);
        await(() -> "55".equals(preferences().getString(Pref.USERCREDIT, "")));
        assertTrue(!"01/01/2020".equals(preferences().getString("Date", "")));
    }

    @Test
    public void verifyAndEarnCreditsBothUsersOnce() {
        // The owner signs in first so its code exists on the server; each side then gains 25, the
        // friend going from 50 to 75 and the owner from 50 to 75.
        signIn("t-3", "Code Owner");
        String friendCode = server.user("t-3").code;
        DashBoardActivity dashboard = signIn("t-4", "New Friend");
        dashboard.findViewById(R.id.verify_earn).performClick();
        VerifyAndEarnAcitvity verify = (VerifyAndEarnAcitvity) follow(dashboard);

        tap(verify, R.id.verify);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.subject_error).getVisibility());
        assertEquals("* Please enter a code.", text(verify, R.id.subject_error));

        ((EditText) verify.findViewById(R.id.code)).setText(friendCode);
        // The error clears as soon as text is set, before any tap.
        assertEquals(View.GONE, verify.findViewById(R.id.subject_error).getVisibility());
        tap(verify, R.id.verify);
        await(() -> "75".equals(preferences().getString(Pref.USERCREDIT, "")));
        assertEquals("Code verified. 25 credits added.", dialogText());
        assertEquals(75, server.user("t-3").balance());

        ((EditText) verify.findViewById(R.id.code)).setText(friendCode);
        tap(verify, R.id.verify);
        // A second use of the code by the same friend is refused and the owner is not paid again.
        await(() -> "You have already used a friend's code.".equals(dialogText()));
        assertEquals(75, server.user("t-3").balance());
    }

    @Test
    public void inviteAndEarnSharesTheOwnCode() {
        DashBoardActivity dashboard = signIn("t-5", "Inviter");
        dashboard.findViewById(R.id.invite_earn).performClick();
        InvityAndEarnActivity invite = (InvityAndEarnActivity) follow(dashboard);
        String code = server.user("t-5").code;
        assertEquals(code, text(invite, R.id.code));
        assertEquals("25", text(invite, R.id.credit));
        tap(invite, R.id.share);
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // The share button starts a chooser; the actual ACTION_SEND intent rides inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Earn money with me! Sign up with my code " + code));
    }

    @Test
    public void todaysOfferCreditsTheInstallAndRests() {
        DashBoardActivity dashboard = signIn("t-6", "Offer User");
        dashboard.findViewById(R.id.todayoffercard).performClick();
        // The card starts the offer screen only after some asynchronous work, so peek, which
        // leaves the intent queued for follow, is polled first.
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        TodaysOfferActivity offer = (TodaysOfferActivity) follow(dashboard);
        assertEquals("10", text(offer, R.id.credit));
        installThroughOffer(offer, InstallOurAppActivity.class);
        assertEquals("60", preferences().getString(Pref.USERCREDIT, ""));
        // Pref.DATE holds the time in milliseconds when the offer may be used again, at least 23
        // hours after the install.
        assertTrue(preferences().getLong(Pref.DATE, 0) > System.currentTimeMillis() + 23 * 60 * 60 * 1000L);

        offer.findViewById(R.id.adViewhide).performClick();
        assertTrue(toastText(), toastText().startsWith("The offer has been already used. Come back after ["));

        dashboard.findViewById(R.id.todayoffercard).performClick();
        // Once used, the dashboard card shows a dialog instead of starting the offer.
        await(() -> dialogText().contains("Come back tomorrow"));
    }

    @Test
    public void hotOfferCreditsTheInstallAndRests() {
        DashBoardActivity dashboard = signIn("t-7", "Hot User");
        dashboard.findViewById(R.id.hot_offer).performClick();
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        HotOffersActivity offer = (HotOffersActivity) follow(dashboard);
        assertEquals("15", text(offer, R.id.credit));
        installThroughOffer(offer, InstallOurHotOfferAppActivity.class);
        assertEquals("65", preferences().getString(Pref.USERCREDIT, ""));
        // HOTDATE is only checked to lie in the future, a looser bound than the 23 hours above.
        assertTrue(preferences().getLong(Pref.HOTDATE, 0) > System.currentTimeMillis());
        assertEquals("9", server.user("t-7").ledger.get(1).get("credit_type").getAsString());
    }

    /** Waits for the ad, opens the install screen, and lets the system announce a new package. */
    private static void installThroughOffer(Activity offer, Class<? extends InstallOurAppActivity> screen) {
        CircularProgressButton click = offer.findViewById(R.id.click);
        click.performClick();
        // The first click waits for the ad at progress 50; four seconds of main-looper time bring
        // it to 100, after which a second click starts the install screen for a result.
        assertEquals(50, click.getProgress());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(100, click.getProgress());
        click.performClick();
        Intent request = shadowOf(offer).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        InstallOurAppActivity install = launch(screen, request);
        // The broadcast makes the install screen finish with RESULT_OK and post notification 0
        // saying the credits were added.
        packageAdded("com.example.game");
        await(install::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(install).getResultCode());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString().endsWith("credits added to your account."));
    }

    /**
     * The system hands PACKAGE_ADDED to the manifest's receiver for it (Robolectric's own delivery
     * drops the receiver's data scheme, so this plays the system's part).
     */
    private static void packageAdded(String name) {
        Context app = RuntimeEnvironment.getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name));
        // The first matching receiver from the manifest is used; with none the test ends in an
        // IndexOutOfBoundsException.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(added, 0).get(0);
        try {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the helper needs no throws clause
            // and still fails the test.
            throw new AssertionError(e);
        }
    }

}
