/*
 * Robolectric tests of rules shared by several screens: the click counter that decides when an
 * interstitial is returned, the cooldown message on a used daily offer, and how screens react to
 * no network, an unreachable server and an expired session. The click counter is static on
 * CashManiaApplication, so the first test acts on shared state.
 */
package jn.app.dabbomoney;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.u.securekeys.SecureEnvironment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jn.app.dabbomoney.Activity.CreditHistoryActivity;
import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.GiftVoucherActivity;
import jn.app.dabbomoney.Activity.QuizActivity;
import jn.app.dabbomoney.Activity.TodaysOfferActivity;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void interstitialShowsOnEveryEvenClick() {
        Activity screen = launch(QuizActivity.class);
        // logicmethod returns null after an odd count and an InterstitialAd after an even one. The
        // returned ad has not loaded.
        CashManiaApplication.increaseclick();
        assertNull(CashManiaApplication.logicmethod(screen));
        CashManiaApplication.increaseclick();
        InterstitialAd ad = CashManiaApplication.logicmethod(screen);
        assertNotNull(ad);
        assertFalse("shown", ad.isLoaded());
        CashManiaApplication.increaseclick();
        assertNull(CashManiaApplication.logicmethod(screen));
    }

    @Test
    public void usedOfferTellsTheTimeLeftUntilItIsOver() {
        // Marks the offer as used until 150 min 30 s from now, which is 9030 seconds. The toast
        // shows this as 02 hours:30 min, dropping the seconds.
        preferences().edit().putLong(Pref.DATE, System.currentTimeMillis() + (150 * 60 + 30) * 1000L).commit();
        TodaysOfferActivity offer = launch(TodaysOfferActivity.class);
        View cooldown = offer.findViewById(R.id.adViewhide);
        assertTrue(cooldown.isClickable());
        cooldown.performClick();
        assertEquals("The offer has been already used. Come back after [02 hours:30 min] to claim again!", toastText());

        // Once that time is in the past, a tap makes the cover unclickable and shows no toast.
        // reset clears the earlier toast so the null check sees only this tap.
        preferences().edit().putLong(Pref.DATE, System.currentTimeMillis() - 1000).commit();
        ShadowToast.reset();
        cooldown.performClick();
        assertFalse(cooldown.isClickable());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineTasksSayNoInternet() {
        DashBoardActivity dashboard = signIn("r-1", "Offline User");
        // The network goes off after sign-in. The check-in card then only shows the toast, and a
        // newly opened quiz shows its network layout with the main content and the ad hidden.
        offline();
        dashboard.findViewById(R.id.daily_check_in).performClick();
        assertEquals("No internet connection. Please try again.", toastText());
        QuizActivity quiz = launch(QuizActivity.class);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.network_layout).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void unreachableServerShowsTheErrorLayout() {
        signIn("r-2", "Error User");
        // Port 1 on the loopback host replaces the stub server, so the voucher request fails and
        // the error layout shows the generic message. The finally block points the base back at
        // the stub server's port.
        System.setProperty(SecureEnvironment.BASE_PROPERTY, "http://127.0.0.1:1/");
        try {
            GiftVoucherActivity vouchers = launch(GiftVoucherActivity.class);
            await(() -> vouchers.findViewById(R.id.network_layout).getVisibility() == View.VISIBLE);
            assertEquals("Something went wrong. Please try again later.",
                    ((TextView) vouchers.findViewById(R.id.error_txt)).getText().toString());
        } finally {
            System.setProperty(SecureEnvironment.BASE_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Test
    public void staleSessionIsRefusedWithTheServersMessage() {
        signIn("r-3", "Stale Session");
        // With an invalid token the server refuses the call. The screen shows the server's message
        // in a dialog and keeps the network layout hidden.
        preferences().edit().putString(Pref.TOKEN, "expired").commit();
        CreditHistoryActivity history = launch(CreditHistoryActivity.class);
        await(() -> "Your session has expired. Please sign in again.".equals(dialogText()));
        assertEquals(View.GONE, history.findViewById(R.id.network_layout).getVisibility());
    }
}
