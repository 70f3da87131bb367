/*
 * Robolectric tests of the support screens: one opens support from the dashboard menu, checks the
 * intent each card starts and feeds the FAQ intent to the inner text screen; the other walks the
 * feedback form through its checks and its sending. Started intents are popped one at a time from
 * the shadow activity, so each click is paired with its own read.
 */
package jn.app.dabbomoney;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.FeedBackActivity;
import jn.app.dabbomoney.Activity.SupportActivity;
import jn.app.dabbomoney.Activity.SupportInnerActivity;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTest {

    @Test
    public void supportCardsOpenTheirTexts() {
        DashBoardActivity dashboard = signIn("s-1", "Support User");
        // Menu index 6 must start SupportActivity; the cast below fails with a ClassCastException
        // if another screen opens.
        dashboard.selecteditem(6);
        SupportActivity support = (SupportActivity) follow(dashboard);
        // The condition clicks the FAQ card itself and pops the intent it starts, so it waits
        // until the texts have reached the extras without leaving that intent queued for the click
        // below.
        await(() -> support.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE && hasTexts(support));

        support.findViewById(R.id.faq).performClick();
        Intent faq = shadowOf(support).getNextStartedActivity();
        assertEquals("FAQ", faq.getStringExtra(Pref.Screen));
        SupportInnerActivity inner = launch(SupportInnerActivity.class, faq);
        assertEquals("FAQ", text(inner, R.id.title));
        assertTrue(text(inner, R.id.text).startsWith("How do I earn credits?"));

        support.findViewById(R.id.terms).performClick();
        assertTrue(shadowOf(support).getNextStartedActivity().getStringExtra(Pref.ScreenData).contains("no cash value"));
        support.findViewById(R.id.privarcy).performClick();
        assertEquals("Privacy Policy", shadowOf(support).getNextStartedActivity().getStringExtra(Pref.Screen));
        support.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());

        // With no extras at all the inner screen falls back to N/A for its text.
        SupportInnerActivity missing = launch(SupportInnerActivity.class, new Intent(support, SupportInnerActivity.class));
        assertEquals("N/A", text(missing, R.id.text));
    }

    @Test
    public void feedbackIsCheckedSentAndCleared() {
        signIn("s-2", "Feedback User");
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        tap(feedback, R.id.next);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.subject_error).getVisibility());
        assertEquals("* Please enter a subject.", text(feedback, R.id.subject_error));
        ((EditText) feedback.findViewById(R.id.subject_edit)).setText(" ");
        // A blank subject and a whitespace-only subject get different messages, and clearing back
        // to empty restores the first one.
        tap(feedback, R.id.next);
        assertEquals("* please enter valid subject.", text(feedback, R.id.subject_error));
        ((EditText) feedback.findViewById(R.id.subject_edit)).setText("");
        tap(feedback, R.id.next);
        assertEquals("* Please enter a subject.", text(feedback, R.id.subject_error));
        ((EditText) feedback.findViewById(R.id.subject_edit)).setText("Credits");
        // The error hides as soon as valid text is set, before any tap, so the form checks on each
        // edit.
        assertEquals(View.GONE, feedback.findViewById(R.id.subject_error).getVisibility());
        tap(feedback, R.id.next);
        assertEquals("* Please enter a message.", text(feedback, R.id.msg_error));
        ((EditText) feedback.findViewById(R.id.msg_edit)).setText(" late");
        // A leading space is refused even with words after it.
        tap(feedback, R.id.next);
        assertEquals("* please enter valid message.", text(feedback, R.id.msg_error));
        ((EditText) feedback.findViewById(R.id.msg_edit)).setText("");
        tap(feedback, R.id.next);
        assertEquals("* Please enter a message.", text(feedback, R.id.msg_error));
        ((EditText) feedback.findViewById(R.id.msg_edit)).setText("My check-in credit is late.");
        tap(feedback, R.id.next);
        // Both fields empty out once the send completes, which is what the wait keys on.
        await(() -> text(feedback, R.id.subject_edit).isEmpty());
        assertEquals("", text(feedback, R.id.msg_edit));
        assertEquals("Thank you for your feedback!", dialogText());
        // The server keeps each feedback as an array; index 1 holds the message.
        assertEquals("My check-in credit is late.", server.user("s-2").feedback.get(0)[1]);
    }

    private static boolean hasTexts(SupportActivity support) {
        support.findViewById(R.id.faq).performClick();
        Intent faq = shadowOf(support).getNextStartedActivity();
        return faq != null && faq.getStringExtra(Pref.ScreenData) != null;
    }

}
