/*
 * A base class for app tests: it drives real screens under Robolectric and answers their server
 * calls from a stub server. A class-level hook starts the server and points the secure base URL at
 * it, and a per-test hook gives the app a signature. The helpers launch and follow screens, tap
 * and read views, run the main looper until Volley's answers land, and cut the network. signIn
 * goes from the login screen's account picker to the dashboard and discards the screens that
 * sign-in started.
 */
package jn.app.dabbomoney;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.u.securekeys.SecureEnvironment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import jn.app.dabbomoney.Activity.DashBoardActivity;
import jn.app.dabbomoney.Activity.LoginActivity;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.View.FlipProgressDialog;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server, started on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        server = new StubServer(0);
        // Every URL the app reads from SecureEnvironment is built on this base, so its requests
        // reach the stub server.
        System.setProperty(SecureEnvironment.BASE_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An installed app is signed: the host gives it a signature. */
    @Before
    public void signApp() {
        Application app = RuntimeEnvironment.getApplication();
        // This runs before each test, so every screen that reads the package signature finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
    }

    protected static SharedPreferences preferences() {
        return CashManiaApplication.GetSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds: Volley answers on it. */
    protected static void await(BooleanSupplier condition) {
        // The wall clock gives a 15 s limit. Looper time is not used because it does not advance
        // while the loop only idles.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything queued on the main looper, including Volley deliveries that have
            // arrived from its network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once the limit passes and the condition still does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // This pause lets the network threads finish work before the next poll.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the screen's countdown (the server's "time") run out. */
    protected static void countdown() {
        // Moves the looper clock forward 6 s and runs every callback due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, post-create and resume, so it is visible
        // and interactive.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) {
        // Takes the intent the screen started most recently and launches that class with the same
        // intent, including its extras and flags.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The target class is loaded by the name in the intent's component. An unknown name
            // fails the test with an AssertionError.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(screen, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A disabled view fails the test before any click, so a test cannot pass by tapping a
        // control the user could not use.
        assertTrue("clickable " + id, view.isEnabled());
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, laid out as on a screen. */
    protected static View row(RecyclerView list, int position) {
        // A measure and a layout at 600 by 4000 px make the list bind its rows, so holders exist
        // for positions that fit in that height.
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The message of the latest app dialog, "" while there is none. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog, and also when the latest dialog has no textmessage
        // view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.textmessage);
        return message == null ? "" : message.getText().toString();
    }

    protected static String toastText() {
        // Reads R.id.text from the toast's own view, so this only suits the app's custom toasts.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    /** Turns the device's network off. */
    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CheckInternetConnection reports false, so the screens take their
        // offline branch.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** From the launcher screen to the account picker's answer. */
    protected static LoginActivity startSignIn(String id) {
        // The display name defaults to "User " plus the id, so id "7" gives "User 7".
        return startSignIn(id, "User " + id);
    }

    protected static LoginActivity startSignIn(String id, String name) {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The login screen reads the device id once the phone-state permission is granted.
        shadowOf(phone).setDeviceId("35-209900-176148-1");
        LoginActivity login = launch(LoginActivity.class);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // Grants the permission in the shadow, then feeds the screen the same grant as if the
        // system dialog had answered.
        login.onRequestPermissionsResult(888, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        tap(login, R.id.googleplus);
        // Runs the work queued by the tap, so the progress dialog is showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog is looked up by the tag "" it is shown under.
        DialogFragment progress = (DialogFragment) login.getFragmentManager().findFragmentByTag("");
        assertTrue("the flip progress dialog runs", progress instanceof FlipProgressDialog && progress.getDialog().isShowing());
        // The account picker was started for a result. Its intent is needed to match the answer
        // delivered below.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent account = new Intent().putExtra("id", id).putExtra("displayName", name).putExtra("email", id + "@example.com");
        // Answers the picker as the user choosing an account, with the extras id, displayName and
        // email that the login screen reads.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, account);
        return login;
    }

    /** Signs in as the user with the given account id, from the launcher screen to the dashboard. */
    protected static DashBoardActivity signIn(String id, String name) {
        LoginActivity login = startSignIn(id, name);
        // The login screen finishes once the server's sign-in answer has been handled.
        await(() -> login.isFinishing());
        DashBoardActivity dashboard = (DashBoardActivity) follow(login);
        // Drains the intents that the dashboard started on opening, so a later follow sees only
        // what the test itself triggers.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // What sign-in started is behind us.
        }
        return dashboard;
    }
}
