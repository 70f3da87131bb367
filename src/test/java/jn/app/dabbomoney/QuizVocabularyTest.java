/*
 * Robolectric tests of the quiz and vocabulary flows. A question or word loads from the stub
 * server, its button unlocks after a countdown, the answer is checked and credited, and the next
 * round follows. Preference counters for questions and clicks decide when ShowAddActivity comes
 * between rounds, so some tests seed those counters and launch the final screens with hand-built
 * intents. The timer travels in the extras as an HH:MM:SS string, and one test checks what happens
 * when it does not parse.
 */
package jn.app.dabbomoney;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.QuizActivity;
import jn.app.dabbomoney.Activity.QuizFinalActivity;
import jn.app.dabbomoney.Activity.ShowAddActivity;
import jn.app.dabbomoney.Activity.VocabularyActivity;
import jn.app.dabbomoney.Activity.VocabularyFinalActivity;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.Pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizVocabularyTest extends AppTest {

    @Test
    public void quizAnswersAreCreditedAndTheNextQuestionFollows() {
        DashBoardActivity dashboard = signIn("q-1", "Quiz User");
        dashboard.findViewById(R.id.quiz).performClick();
        QuizActivity quiz = (QuizActivity) follow(dashboard);
        // The question arrives asynchronously, so the test waits for any text first. Next stays
        // disabled until the countdown ends.
        await(() -> text(quiz, R.id.question).length() > 0);
        assertEquals("Which planet is known as the Red Planet?", text(quiz, R.id.question));
        assertFalse(quiz.findViewById(R.id.next).isEnabled());

        countdown();
        // Tapping Next with no option chosen only shows a toast.
        tap(quiz, R.id.next);
        assertEquals("please select any option.", toastText());

        // Row 1 is the right option here. It earns 3 credits, taking the balance from 50 to 53.
        row(quiz.findViewById(R.id.ans_recycler), 1).performClick();
        tap(quiz, R.id.next);
        await(quiz::isFinishing);
        assertEquals("53", preferences().getString(Pref.USERCREDIT, ""));
        QuizFinalActivity answer = (QuizFinalActivity) follow(quiz);
        assertEquals("Mars", text(answer, R.id.ans));
        assertTrue(text(answer, R.id.description).contains("Iron oxide"));
        // The final screen waits about five seconds before it confirms and finishes, so the main
        // looper is advanced six.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals("Correct answer! 3 credits added to your account.", toastText());
        assertTrue(answer.isFinishing());

        // The final screen starts the next QuizActivity, so rounds chain from screen to screen
        // rather than through the dashboard.
        QuizActivity second = (QuizActivity) follow(answer);
        await(() -> text(second, R.id.question).startsWith("How many continents"));
        countdown();
        row(second.findViewById(R.id.ans_recycler), 0).performClick();
        tap(second, R.id.next);
        await(second::isFinishing);
        // The second answer adds 1, taking the balance from 53 to 54.
        assertEquals("54", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals("15", server.user("q-1").ledger.get(2).get("credit_type").getAsString());
    }

    @Test
    public void everyThirdQuestionShowsTheAdBeforeTheNext() {
        signIn("q-2", "Quiz Ads");
        // These counters put the quiz at the point where finishing this answer leads to
        // ShowAddActivity, tagged fromquize, instead of straight to the next question.
        preferences().edit().putInt(Pref.QUIZE_QUE_LIMIT, 3).putInt(CashManiaApplication.QUESTION_COUNT, 3)
                .putInt(CashManiaApplication.QUIZCLICK, 2).commit();
        // Time is five seconds in HH:MM:SS form, so idling six seconds below lets the countdown
        // finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizFinalActivity.class)
                .putExtra(Pref.Time, "00:00:05").putExtra(Pref.Value, "3").putExtra(Pref.anscorrect, true);
        QuizFinalActivity answer = launch(QuizFinalActivity.class, intent);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        Intent next = shadowOf(answer).getNextStartedActivity();
        assertEquals(ShowAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromquize", next.getStringExtra("screen_name"));
        // The ad screen closes itself and starts QuizActivity, so the quiz resumes after the ad.
        ShowAddActivity ad = launch(ShowAddActivity.class, next);
        await(ad::isFinishing);
        assertEquals(QuizActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timeThatDoesNotParseCountsDownNothing() {
        // A time of "5" has no colons. The quiz final screen then finishes at once, and the typing
        // screen enables Submit right away.
        preferences().edit().putInt(Pref.QUIZE_QUE_LIMIT, 3).putInt(CashManiaApplication.QUESTION_COUNT, 1).commit();
        QuizFinalActivity answer = launch(QuizFinalActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuizFinalActivity.class)
                .putExtra(Pref.Time, "5").putExtra(Pref.Value, "3").putExtra(Pref.anscorrect, true));
        assertTrue(answer.isFinishing());
        VocabularyFinalActivity typing = launch(VocabularyFinalActivity.class, new Intent(RuntimeEnvironment.getApplication(), VocabularyFinalActivity.class)
                .putExtra("time", "5").putExtra("answer", "Abundant"));
        assertTrue(typing.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void vocabularyWordTypedBackIsCredited() {
        DashBoardActivity dashboard = signIn("v-1", "Word User");
        dashboard.findViewById(R.id.vocabulary).performClick();
        VocabularyActivity word = (VocabularyActivity) follow(dashboard);
        await(() -> "Abundant".equals(text(word, R.id.word)));
        // Learn stays disabled until the countdown ends, and only then opens the typing screen.
        assertFalse(word.findViewById(R.id.learn).isEnabled());
        countdown();
        tap(word, R.id.learn);
        VocabularyFinalActivity typing = (VocabularyFinalActivity) follow(word);
        countdown();

        // Submitting an empty field shows subject_error. Typing any text hides it again before the
        // next submit.
        tap(typing, R.id.submit);
        assertEquals(View.VISIBLE, typing.findViewById(R.id.subject_error).getVisibility());
        ((EditText) typing.findViewById(R.id.word_edit)).setText("Abundant");
        assertEquals(View.GONE, typing.findViewById(R.id.subject_error).getVisibility());
        tap(typing, R.id.submit);
        await(typing::isFinishing);
        // A correct word adds 2 credits, from 50 to 52, and the typing screen starts
        // VocabularyActivity for the next word.
        assertEquals("52", preferences().getString(Pref.USERCREDIT, ""));
        assertEquals("2 credits added to your account.", toastText());
        assertEquals(VocabularyActivity.class.getName(), shadowOf(typing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongWordEarnsNothingAndEveryThirdWordShowsTheAd() {
        signIn("v-2", "Word Ads");
        VocabularyActivity word = launch(VocabularyActivity.class);
        await(() -> text(word, R.id.word).length() > 0);
        // With the word click counter at 3, this submit routes to the ad screen, tagged
        // fromvocabulary.
        preferences().edit().putInt(CashManiaApplication.VOCABULARY_WORD_CLCIK, 3).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocabularyFinalActivity.class)
                .putExtra("time", "00:00:05").putExtra("answer", "Abundant");
        VocabularyFinalActivity typing = launch(VocabularyFinalActivity.class, intent);
        countdown();
        ((EditText) typing.findViewById(R.id.word_edit)).setText("Abandon");
        tap(typing, R.id.submit);
        assertEquals("Wrong answer.", toastText());
        // A wrong answer changes nothing on the server: the balance stays at the starting 50.
        assertEquals(50, server.user("v-2").balance());
        Intent next = shadowOf(typing).getNextStartedActivity();
        assertEquals("fromvocabulary", next.getStringExtra("screen_name"));

        ShowAddActivity ad = launch(ShowAddActivity.class, next);
        await(ad::isFinishing);
        // The ad screen also finishes the earlier word screen, then starts a new
        // VocabularyActivity.
        assertTrue(word.isFinishing());
        assertEquals(VocabularyActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

}
