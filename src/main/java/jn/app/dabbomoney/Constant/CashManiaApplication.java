/*
 * An Application subclass that, in onCreate, builds static state for the whole app: the private
 * preferences file and its editor, an ad request builder, a progress dialog and a first
 * interstitial ad. Four click counters live in preferences. The increase methods bump a counter,
 * and the logic methods read one and call showad when it is even and nonzero. showad reloads the
 * ad after it is closed. A Volley request queue is made lazily and shared, and the other static
 * helpers show dialogs, toasts and notifications. Every static helper needs onCreate to have run
 * first, because it reads singleton, sharedPreferences, editor or builder.
 */
package jn.app.dabbomoney.Constant;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.u.securekeys.SecureEnvironment;

import jn.app.dabbomoney.R;
import jn.app.dabbomoney.View.FlipProgressDialog;
import jn.app.dabbomoney.View.MyProgressDialog;

public class CashManiaApplication extends Application {

    public static String PREFERENCE_TAG = "DabbooApp";
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;
    /**
     * One builder is kept for the life of the process; getAdRequest builds a new request from it
     * each time, so test devices added in onCreate apply to every ad request.
     */
    private static AdRequest.Builder builder;
    private static CashManiaApplication singleton;
    /**
     * These int fields are only caches. Every read or increment overwrites them from preferences
     * first, so the stored value is the real count.
     */
    public static int vocabulary_count_click=0;
    public static int click=0;
    public static int quizclick=0;
    public static int vocabularyclick=0;
    public static int questionclick=0;
    public static String VOCABULARY_WORD_CLCIK="vocabulary_word";
    public static String CLICK="click";
    public static String QUIZCLICK="quiz_click";
    public static String VOCABULARYCLICK="vocabulary_click";
    public static String QUESTION_COUNT="questioncount";
    /**
     * Read only in onCreate, so setting it later does not add test devices to the builder that
     * already exists.
     */
    public static boolean IS_DEBUG_MODE = false;
    private RequestQueue mRequestQueue;
    private static FlipProgressDialog myprogressdialog;
    private static InterstitialAd mInterstitialAd;
    public static AdView adView;

    /**
     * builder is null until onCreate runs, so calling this earlier throws NullPointerException.
     */
    public static AdRequest getAdRequest() {
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because MyProgressDialog.show and loadad below both use singleton.
        singleton = this;
        myprogressdialog = MyProgressDialog.show(singleton);
        sharedPreferences = getApplicationContext().getSharedPreferences(PREFERENCE_TAG, Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        MobileAds.initialize(this, SecureEnvironment.getString("app_id"));
        builder = new AdRequest.Builder();
        // Test devices must be added before loadad, since loadad builds its request from this
        // builder.
        if (IS_DEBUG_MODE) {
            builder.addTestDevice("30F79C7F18A1B72FF15003E57CF1D4C6");
            builder.addTestDevice("66DF9B05B613908CE0CCABB35554102B");
            builder.addTestDevice("21E3872DF4DCFE48C7C76E117CF1BEED");
            builder.addTestDevice("E64C7E79951F0F7F260DEF43CBCE0F06");
            builder.addTestDevice("F85D2E843784BB9AD207CA4D8D8BEC50");
            builder.addTestDevice("2CA759CFDF8A2839424C49F9C15E8059");
            builder.addTestDevice("9CD30233D3B36502F7307DD3524A7FA0");
            builder.addTestDevice("9AE2AB0FAF25E910FAFF72F872368D1B");
            builder.addTestDevice("7424870CEA354485132834AD2B190070");
            builder.addTestDevice("32DFF350B12FAB33AF07FA7EEA48C26F");
        }
        loadad();

    }




    /**
     * The context argument is ignored; this returns the one static preferences object, which is
     * null before onCreate.
     */
    public static SharedPreferences GetSharedPreferences(Context con) {
        return sharedPreferences;


    }


    /**
     * Each call replaces mInterstitialAd with a new instance. References returned earlier still
     * point to the old ad, and a listener set on the old ad does not carry over.
     */
    public static void loadad(){
        mInterstitialAd = new InterstitialAd(singleton);
        mInterstitialAd.setAdUnitId(SecureEnvironment.getString("intrestrial_ad_unit_id"));
        mInterstitialAd.loadAd(getAdRequest());
    }
/**
 * Read, add one, write back. commit writes synchronously, so a stored 4 becomes 5 on disk before
 * this returns.
 */
public static void increasewordclick(){
    vocabulary_count_click= sharedPreferences.getInt(VOCABULARY_WORD_CLCIK,0);
    vocabulary_count_click++;
     editor.putInt(VOCABULARY_WORD_CLCIK,vocabulary_count_click);
    editor.commit();
}


    /**
     * Shows the ad only when connected and already loaded. Otherwise nothing is shown, and one
     * that is not loaded (its load may have failed) is loaded again and returned. Closing the ad
     * loads a new one for the next call.
     */
    public static InterstitialAd showad(final Context context){
        if(CheckInternetConnection.isConnectionAvailable(context)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                loadad();
            }
            // The listener goes on whatever mInterstitialAd is now; after the else branch that is
            // the new instance made by loadad. When offline, nothing here runs and the current ad
            // is returned unchanged.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadad();
                }
            });
        }
        return mInterstitialAd;

    }
/**
 * Same read-increment-commit pattern as increasewordclick, under key CLICK.
 */
public static void increaseclick(){
click= sharedPreferences.getInt(CLICK,0);
    click++;
    editor.putInt(CLICK,click);
    editor.commit();
}
    /**
     * Same pattern under QUESTION_COUNT; no getter or logic method in this class reads this key.
     */
    public static void increasequestionclick(){
        questionclick= sharedPreferences.getInt(QUESTION_COUNT,0);
        questionclick++;
        editor.putInt(QUESTION_COUNT,questionclick);
        editor.commit();
    }
    public static void increasequizclick(){
        quizclick= sharedPreferences.getInt(QUIZCLICK,0);
        quizclick++;
        editor.putInt(QUIZCLICK,quizclick);
        editor.commit();
    }
    public static void increaseVocabularyclick(){
        vocabularyclick= sharedPreferences.getInt(VOCABULARYCLICK,0);
        vocabularyclick++;
        editor.putInt(VOCABULARYCLICK,vocabularyclick);
        editor.commit();
    }
/**
 * Reads from preferences on every call rather than trusting the cached field.
 */
public static int getclick(){
    click= sharedPreferences.getInt(CLICK,0);
    return click;
}
    public static int getquizclick(){
        quizclick= sharedPreferences.getInt(QUIZCLICK,0);
        return quizclick;
    }
    public static int getvocabularyclick(){
        vocabularyclick= sharedPreferences.getInt(VOCABULARYCLICK,0);
        return vocabularyclick;
    }
/**
 * Does not increment; callers must call increaseclick first. A count of 0 or 3 returns null, and 4
 * calls showad and returns its ad. That ad is non-null even when showad only reloaded it or was
 * offline, so non-null does not mean an ad was shown.
 */
public static InterstitialAd logicmethod(Context con){
    InterstitialAd ad=null;
    click= getclick();
    if (click!=0) {
        if (click % 2 == 0) {
            mInterstitialAd = showad(con);
            ad=mInterstitialAd;
        }
    }
    return ad;
}
    /**
     * Same even-count rule as logicmethod, driven by the QUIZCLICK counter.
     */
    public static InterstitialAd logicquizmethod(Context con){
        InterstitialAd ad=null;
        quizclick= getquizclick();
        if (quizclick!=0) {
            if (quizclick % 2 == 0) {
                mInterstitialAd = showad(con);
                ad=mInterstitialAd;
            }
        }
        return ad;
    }
    /**
     * Same even-count rule, driven by the VOCABULARYCLICK counter rather than
     * VOCABULARY_WORD_CLCIK.
     */
    public static InterstitialAd logicVocabularymethod(Context con){
        InterstitialAd ad=null;
        vocabularyclick= getvocabularyclick();
        if (vocabularyclick!=0) {
            if (vocabularyclick % 2 == 0) {
                mInterstitialAd = showad(con);
                ad=mInterstitialAd;
            }
        }
        return ad;
    }

   /**
    * After every edit in edittext, textview is hidden and emptied. Clearing textview cannot
    * retrigger the watcher, because the watcher is on the other view.
    */
   public static  void textchangeListnerOnEdittext(EditText edittext , final TextView textview){

        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textview.setVisibility(View.GONE);
                textview.setText("");

            }
        });

    }

  /**
   * Builds a new banner on each call, using the application context, and overwrites the static
   * adView. The caller must add the returned view to a layout.
   */
  public static AdView preparebannerad(){
         adView=new AdView(singleton);
        adView.setAdUnitId(SecureEnvironment.getString("banner_ad_unit_id"));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(getAdRequest());

return adView;    }


    /**
     * Only returns the instance stored in onCreate; it is null before then.
     */
    public static synchronized CashManiaApplication getInstance() {
        return singleton;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either falls back to TAG, which is
     * ContentValues.TAG imported statically.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);

    }


    /**
     * Every request added here shares TAG, so cancelPendingRequests(TAG) cancels all of them
     * together.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, because the queue is created only on first use.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    /**
     * Creates the Volley queue on first call with the application context, and returns that same
     * queue afterwards.
     */
    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }


    /**
     * con must be an Activity; any other context throws ClassCastException, which is caught and
     * logged, so nothing is shown. The same dialog object is reused on every call.
     */
    public static void showprogressdialog(Context con) {
        try {
            myprogressdialog.show(((Activity) con).getFragmentManager(), ""); }
        catch (Exception e){
            Log.e("Exception","Show"+e);
        }
    }

    public static void dissmissprogressdialog() {
        try {
            // dismissAllowingStateLoss still dismisses after the activity has saved its state; any
            // exception from it is caught and only logged.
            myprogressdialog.dismissAllowingStateLoss();
        }
        catch (Exception e){
            Log.e("Exception","Dismiss"+e);
        }
    }

    /**
     * The dialog fills the width and fits its content's height; its only button just closes it.
     */
    public static void ShowDialog(final Context context,String message){
        final Dialog dialog=new Dialog(context,R.style.NewDialog);
        dialog.setContentView(R.layout.commondialoglayout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        Button contiButton=dialog.findViewById(R.id.okincommondialog);
        TextView messagetext=dialog.findViewById(R.id.textmessage);
        messagetext.setText(message);
        dialog.show();
        contiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public static void  localnotification(String msg){
        Intent resultIntent = new Intent();

        // The intent has no target, and FLAG_ONE_SHOT lets the pending intent be used only once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(singleton, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager mNotificationManager =
                (NotificationManager) singleton.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotifyBuilder;
        mNotifyBuilder = new NotificationCompat.Builder(singleton)
                .setContentTitle(singleton.getString(R.string.app_name))
                .setContentText(msg);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Drawable largeicon = singleton.getResources().getDrawable(R.drawable.ic_logo);

            // The cast needs ic_logo to be a bitmap drawable; any other drawable type throws
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) largeicon).getBitmap();


            mNotifyBuilder.setSmallIcon(R.drawable.ic_logo)
                    .setLargeIcon(bitmap);

        } else {
            Drawable largeicon = singleton.getResources().getDrawable(R.drawable.ic_logo);
            Bitmap bitmap = ((BitmapDrawable) largeicon).getBitmap();


            mNotifyBuilder.setSmallIcon(R.drawable.ic_logo)
                    .setLargeIcon(bitmap);
        }


        mNotifyBuilder.setContentIntent(resultPendingIntent);

        // The flags are ORed together, so the notification uses the default lights, vibration and
        // sound at once.
        int defaults = 0;

        defaults = defaults | Notification.DEFAULT_LIGHTS;

        defaults = defaults | Notification.DEFAULT_VIBRATE;

        defaults = defaults | Notification.DEFAULT_SOUND;

        mNotifyBuilder.setDefaults(defaults);
        // Tapping the notification removes it.
        mNotifyBuilder.setAutoCancel(true);
        // The id is always 0, so each call replaces the previous notification instead of adding
        // another.
        mNotificationManager.notify(0, mNotifyBuilder.build());
    }


/**
 * Inflates custom_toast, puts s in its text view and shows it briefly, anchored at the bottom and
 * raised 230 pixels.
 */
public static  void ShowCustomToast(Activity con, String s){
    LayoutInflater inflater = con.getLayoutInflater();
    View layout = inflater.inflate(R.layout.custom_toast,
            null);

    TextView text = layout.findViewById(R.id.text);
    text.setText(s);
    Toast toast = new Toast(con);
    toast.setGravity(Gravity.BOTTOM, 0, 230);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();
}


}
