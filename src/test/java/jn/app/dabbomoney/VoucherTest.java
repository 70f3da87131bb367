/*
 * Robolectric tests of spending and history screens: buying a voucher through the withdraw form
 * and seeing it in gift-card history, the credit history after a friend's code, and the friend
 * list before and after the code is used. Balances follow from a new user's 50 credits, which
 * cover the first voucher (50) but not the second (190). Users switch by signing in again, and the
 * type helper sets field text directly so the forms' per-edit checks run without a tap.
 */
package jn.app.dabbomoney;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import jn.app.dabbomoney.Activity.CreditHistoryActivity;
import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.FriendListActivity;
import jn.app.dabbomoney.Activity.GiftCardHistoryActivity;
import jn.app.dabbomoney.Activity.GiftVoucherActivity;
import jn.app.dabbomoney.Activity.VerifyAndEarnAcitvity;
import jn.app.dabbomoney.Activity.WithdrawActivity;
import jn.app.dabbomoney.Adapter.AdapterForGiftVoucher;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.Voucher_Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VoucherTest extends AppTest {

    @Test
    public void voucherWithdrawAndGiftCardHistory() {
        DashBoardActivity dashboard = signIn("w-1", "Voucher User");
        dashboard.selecteditem(2);
        GiftVoucherActivity vouchers = (GiftVoucherActivity) follow(dashboard);
        RecyclerView list = vouchers.findViewById(R.id.gift_recycler);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("190", text(row(list, 1), R.id.credite));

        // 190 exceeds the 50-credit balance, so that row only shows a dialog; the affordable first
        // row starts the withdraw screen with its plan id.
        row(list, 1).performClick();
        assertEquals("You do not have enough credits for this voucher.", dialogText());
        row(list, 0).performClick();
        Intent withdrawal = shadowOf(vouchers).getNextStartedActivity();
        assertEquals("1", withdrawal.getStringExtra(Pref.planId));

        WithdrawActivity withdraw = launch(WithdrawActivity.class, withdrawal);
        // Opening the withdraw screen has the server mail a redeem code and announce it in a
        // dialog; closing the dialog leaves the form visible.
        await(() -> dialogText().startsWith("We have mailed a redeem code"));
        assertEquals("5", text(withdraw, R.id.amount));
        ShadowDialog.getLatestDialog().findViewById(R.id.okincommondialog).performClick();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.main_layout).getVisibility());

        tap(withdraw, R.id.submit);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.code_error).getVisibility());
        type(withdraw, R.id.code_edit, "000000");
        assertEquals(View.GONE, withdraw.findViewById(R.id.code_error).getVisibility());
        type(withdraw, R.id.code_edit, "");
        tap(withdraw, R.id.submit);
        assertEquals("* Please enter a code.", text(withdraw, R.id.code_error));
        type(withdraw, R.id.code_edit, "000000");
        tap(withdraw, R.id.submit);
        // With a code present the check moves on to the mobile field, so code is checked before
        // mobile.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.mobile_error).getVisibility());
        type(withdraw, R.id.mobile_edit, "98765");
        tap(withdraw, R.id.submit);
        // Five digits fail the check that the ten-digit number below passes, and clearing the
        // field gives the empty-field message instead.
        assertEquals("* Please enter a valid mobile number.", text(withdraw, R.id.mobile_error));
        type(withdraw, R.id.mobile_edit, "");
        tap(withdraw, R.id.submit);
        assertEquals("* Please enter a mobile number.", text(withdraw, R.id.mobile_error));

        type(withdraw, R.id.mobile_edit, "9876543210");
        tap(withdraw, R.id.submit);
        // Local checks pass now, so the made-up code reaches the server and is rejected there; the
        // server's real code is typed in next.
        await(() -> "The redeem code is not valid.".equals(dialogText()));
        type(withdraw, R.id.code_edit, server.user("w-1").redeemCode);
        tap(withdraw, R.id.submit);
        await(() -> "Your gift card is on its way.".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.okincommondialog).performClick();
        // The balance falls from 50 to 0, matching the 50 credits the history row reports for this
        // card of amount 5.
        assertEquals("0", preferences().getString(Pref.USERCREDIT, ""));
        assertTrue(withdraw.isFinishing());

        dashboard.selecteditem(4);
        GiftCardHistoryActivity cards = (GiftCardHistoryActivity) follow(dashboard);
        RecyclerView history = cards.findViewById(R.id.gift_recycler);
        await(() -> history.getAdapter() != null);
        // The new card shows as Pending with its amount and the credits and mobile number it used.
        assertEquals("Pending", text(row(history, 0), R.id.status));
        assertEquals("5", text(row(history, 0), R.id.amount));
        assertEquals("50 credits for mobile 9876543210", text(row(history, 0), R.id.convertcredit));

        launch(WithdrawActivity.class);
        // Without a plan id extra the withdraw screen reports the voucher as not offered.
        await(() -> "This voucher is not offered.".equals(dialogText()));
        Voucher_Model noCost = new Gson().fromJson("{\"p_id\": \"4\", \"rs\": \"5\", \"currency\": \"rs\"}", Voucher_Model.class);
        // A voucher parsed with no credit field shows N/A, and clicking it shows an error dialog
        // without starting any screen.
        list.setAdapter(new AdapterForGiftVoucher(vouchers, new ArrayList<>(Collections.singletonList(noCost))));
        assertEquals("N/A", text(row(list, 0), R.id.credite));
        row(list, 0).performClick();
        assertEquals("Something went wrong.", dialogText());
        assertEquals(null, shadowOf(vouchers).getNextStartedActivity());
    }

    @Test
    public void creditHistoryNamesEachCredit() {
        signIn("w-2", "Code Owner");
        String code = server.user("w-2").code;
        DashBoardActivity dashboard = signIn("w-3", "History User");
        VerifyAndEarnAcitvity verify = launch(VerifyAndEarnAcitvity.class);
        type(verify, R.id.code, code);
        tap(verify, R.id.verify);
        // This user goes from 50 to 75 by using w-2's code.
        await(() -> "75".equals(preferences().getString(Pref.USERCREDIT, "")));

        dashboard.selecteditem(3);
        CreditHistoryActivity credits = (CreditHistoryActivity) follow(dashboard);
        RecyclerView list = credits.findViewById(R.id.gift_recycler);
        await(() -> list.getAdapter() != null);
        // Row 0 is the 25-credit friend-code entry and row 1 the sign-up entry, whose date has the
        // form dd/dd/dddd dd:dd.
        assertEquals("Invite Friends", text(row(list, 0), R.id.checkin_item));
        assertEquals("25", text(row(list, 0), R.id.amount));
        assertEquals("Sign up", text(row(list, 1), R.id.checkin_item));
        assertTrue(text(row(list, 1), R.id.date).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void friendListShowsWhoUsedTheCode() {
        DashBoardActivity owner = signIn("w-4", "Lonely Owner");
        owner.selecteditem(5);
        FriendListActivity empty = (FriendListActivity) follow(owner);
        // With no friend yet, the error layout appears with its own message instead of a list.
        await(() -> empty.findViewById(R.id.network_layout).getVisibility() == View.VISIBLE);
        assertEquals("No friend has used your code yet.", text(empty, R.id.error_txt));

        String code = server.user("w-4").code;
        signIn("w-5", "Asha Rao");
        VerifyAndEarnAcitvity verify = launch(VerifyAndEarnAcitvity.class);
        type(verify, R.id.code, code);
        tap(verify, R.id.verify);
        await(() -> "75".equals(preferences().getString(Pref.USERCREDIT, "")));

        // Signing in again as the owner is needed because the last sign-in was the friend's.
        DashBoardActivity dashboard = signIn("w-4", "Lonely Owner");
        dashboard.selecteditem(5);
        FriendListActivity friends = (FriendListActivity) follow(dashboard);
        RecyclerView list = friends.findViewById(R.id.gift_recycler);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(row(list, 0), R.id.name));
    }

    /**
     * Sets text straight into the field, so text watchers run but nothing is clicked.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

}
