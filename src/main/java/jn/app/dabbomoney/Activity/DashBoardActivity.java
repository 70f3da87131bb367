/*
 * Runs the app's main dashboard inside the drawer screen of BaseDrawerActivity and links each
 * earning card to another screen, a server check or a share action. onCreate inflates the layout,
 * looks up the views, attaches the click listeners, logs the signing key hash, starts a store
 * update check when online, and shows the overlays for social tasks already credited. Three Volley
 * POST requests follow one pattern: show a progress dialog, send form fields with a Basic auth
 * header, write the returned values through the shared preferences editor, then dismiss the
 * dialog. Social credit is claimed through updatecreditresponse, called from the Facebook share
 * callback or from onActivityResult, and each call site first checks that the matching status
 * preference is not "1".
 */
package jn.app.dabbomoney.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.gson.Gson;
import com.u.securekeys.SecureEnvironment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.Model.LoginData;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.OfferResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard screen whose views are inflated into the coordinatorLayout inherited from
 * BaseDrawerActivity, so the drawer, its adapter and the double-back flag all come from the base
 * class.
 */
public class DashBoardActivity extends BaseDrawerActivity {
    /**
     * Set only when onCreate finds a connection; otherwise no update check runs and the field
     * stays null.
     */
    AppUpdaterUtils appUpdaterUtils;
    /**
     * Shared by every listener and request callback for reading user ids, tokens and task
     * statuses; the editor below writes results back and commits right away.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Card views looked up in Initilization; each one gets its listener in setonclick, so both
     * must run after the layout is inflated.
     */
    CardView todayoffercard,daily_check_in,verify_earn,invite_earn,hot_offer,quiz,facebook,whatsapp,review,vocabulary,
    earnmoremoney;

    /**
     * Created only when a Facebook card is tapped; until then it stays null, which is why
     * onActivityResult checks it before forwarding results.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a WhatsApp share
     * result from a return after opening the review link.
     */
    private static final int WHATSAPP = 111;
    private static final int REVIEW = 222;

    /**
     * Overlays laid over the WhatsApp, review and Facebook cards; setcomplatedlayout makes each
     * one visible once its status preference reads "1", and they repeat the card's action.
     */
    RelativeLayout whatsapp_hide,review_hide,fb_hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Called before the layout is inflated; what it shows is decided inside
       // CashManiaApplication.
       CashManiaApplication.showad(this);
        // Must come before Initilization, because findViewById can only find the cards after this
        // layout has been added to the inherited coordinatorLayout.
        getLayoutInflater().inflate(R.layout.activity_dash_board, coordinatorLayout);
        Initilization();
        setonclick();
        // Runs on every creation of the screen; its result is only written to the log.
        printHashKey();
        // The update check needs the network, so it is skipped entirely when offline rather than
        // left to fail.
        if (CheckInternetConnection.isConnectionAvailable(this)) {
            appUpdaterUtils = new AppUpdaterUtils(this)
                    .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                    .withListener(new AppUpdaterUtils.UpdateListener() {
                        @Override
                        public void onSuccess(Update update, Boolean isUpdateAvailable) {
                            Log.d("Is update available?", Boolean.toString(isUpdateAvailable));
                            // The dialog is shown only when the check reports a newer version; a
                            // false result is just logged.
                            if (isUpdateAvailable) ShowUpdateDialog(update);
                        }
                        @Override
                        public void onFailed(AppUpdaterError error) {
                            Log.d("AppUpdater Error", "Something went wrong");
                        }
                    });
            appUpdaterUtils.start();
        }
        // Needs both the views from Initilization and the stored statuses, so it runs last; a
        // fresh login with no statuses leaves every overlay as the layout defines it.
        setcomplatedlayout();
    }
    /**
     * Builds a custom dialog from update_dialog with two buttons: update opens the download link
     * from the update result in whatever app handles ACTION_VIEW, and cancel only closes the
     * dialog. The title and text views are looked up but not filled here.
     */
    private void ShowUpdateDialog(final Update update){
        final Dialog alertdialog=new Dialog(this,R.style.NewDialog);
        alertdialog.setContentView(R.layout.update_dialog);
        TextView alerttitle=alertdialog.findViewById(R.id.alerttitle);
        TextView alerttext=alertdialog.findViewById(R.id.alerttext);
        TextView updatetext=alertdialog.findViewById(R.id.okbutton);
        TextView cancletext=alertdialog.findViewById(R.id.cancelbutton);
        alertdialog.show();
        updatetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link comes from the update result, converted to a string and parsed back
                // into a Uri so a standard view intent can carry it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrlToDownload().toString())));
                alertdialog.dismiss();
            }
        });
        cancletext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertdialog.dismiss();
            }
        });
    }
    /**
     * For each signing certificate of this package, takes a SHA digest of the certificate bytes
     * and logs it Base64-encoded. Base64.DEFAULT adds a trailing line break to the logged value.
     * Both checked exceptions are caught and ignored, so this step can never stop onCreate.
     */
    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "jn.app.dabbomoney",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash=========:",Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    /**
     * Loads the app-wide preferences and a single editor reused by every request callback, marks
     * the dashboard entry in the inherited drawer adapter by passing 1 to it, then binds all card
     * and overlay views. It assumes the layout was inflated first; otherwise every findViewById
     * returns null and setonclick fails.
     */
    private void Initilization() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();
        adpater.setselected(1);
        todayoffercard=findViewById(R.id.todayoffercard);
        daily_check_in=findViewById(R.id.daily_check_in);
        verify_earn=findViewById(R.id.verify_earn);
        invite_earn=findViewById(R.id.invite_earn);
        hot_offer=findViewById(R.id.hot_offer);
        quiz=findViewById(R.id.quiz);
        vocabulary=findViewById(R.id.vocabulary);
        facebook=findViewById(R.id.facebook);
        whatsapp=findViewById(R.id.whatsapp);
        review=findViewById(R.id.review);
        fb_hide=findViewById(R.id.fb_hide);
        whatsapp_hide=findViewById(R.id.whatsapp_hide);
        review_hide=findViewById(R.id.review_hide);
        earnmoremoney=findViewById(R.id.earnmoremoney);
    }
    /**
     * Receives the Facebook share dialog result once it has been registered on a share dialog. A
     * successful share claims the "fb" credit only if the device is online and FB_STATUS is not
     * already "1", so a repeat share after crediting sends no request. A cancelled share does
     * nothing, and an error shows a plain toast.
     */
    private FacebookCallback<Sharer.Result> callback  = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                if(!preferences.getString(Pref.FB_STATUS, "").equals("1")){
                    updatecreditresponse("fb");
                }
            }else{
                CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
            }
        }
        @Override
        public void onCancel() {

        }
        @Override
        public void onError(FacebookException error) {
            CashManiaApplication.ShowCustomToast(DashBoardActivity.this, "error");
        }
    };
    /**
     * Attaches one listener per card. Most cards first check the connection and show the
     * no-internet toast when offline; the verify and invite cards open their screens without that
     * check. The WhatsApp, Facebook and review cards start flows whose results come back through
     * onActivityResult or the Facebook callback.
     */
    private void setonclick() {
        daily_check_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts the tap in the application class before any connection check, so offline
                // taps are counted too.
                CashManiaApplication.increaseclick();
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    startActivity(new Intent(DashBoardActivity.this, DailyCheckInActivity.class));
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        verify_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                startActivity(new Intent(DashBoardActivity.this, VerifyAndEarnAcitvity.class));
            }
        });
        invite_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                startActivity(new Intent(DashBoardActivity.this, InvityAndEarnActivity.class));
            }
        });
        todayoffercard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    // Does not open the offer screen directly; installstatusresponse asks the
                    // server first and opens TodaysOfferActivity only if the reply allows it.
                    installstatusresponse();
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        hot_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    // Same gate as the offer card: hotofferstatusresponse decides from the server
                    // reply whether HotOffersActivity opens.
                    hotofferstatusresponse();
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    Intent i=new Intent(DashBoardActivity.this,QuizActivity.class);
                    // The "dashboard" extra is set to true so the opened screen can tell it was
                    // launched from here; the vocabulary card below sets the same extra.
                    i.putExtra("dashboard",true);
                    startActivity(i);
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        vocabulary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CashManiaApplication.increaseclick();
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    Intent i=new Intent(DashBoardActivity.this,VocabularyActivity.class);
                    i.putExtra("dashboard",true);
                    startActivity(i);
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }

            }
        });
        // Shares an invite text through WhatsApp when it is installed, otherwise opens its store
        // listing. The result comes back under the WHATSAPP code and is credited in
        // onActivityResult only when it returns RESULT_OK.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    PackageManager pm = getPackageManager();
                    // A null launch intent means the package is not installed, which picks the
                    // store branch below instead of the share.
                    Intent appStartIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                    if (null != appStartIntent) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.whatsapp");
                        // The shared text is Sharing_txt, a space, the user's referral code from
                        // Pref.CODE, a space, Sharing_txt2, a line break, then the store link
                        // built from this app's package name. With no stored code the two spaces
                        // end up next to each other.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.Sharing_txt)+" "+preferences.getString(Pref.CODE, "")+" "+getResources().getString(R.string.Sharing_txt2)+"\n"+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                        shareIntent.setType("text/plain");
                        try {
                            // Started for a result so onActivityResult can claim the WhatsApp
                            // credit; the catch covers a package that is installed but has no
                            // activity accepting ACTION_SEND.
                            startActivityForResult(shareIntent, WHATSAPP);
                        } catch (ActivityNotFoundException ex) {
                            CashManiaApplication.ShowCustomToast(DashBoardActivity.this, "ActivityNotFound");
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.whatsapp"));
                        startActivity(intent);
                    }
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        // Repeats the WhatsApp card's flow on the overlay shown after the task is done.
        // WHATSAPP_STATUS is "1" by then, so onActivityResult makes no credit request for it.
        whatsapp_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    PackageManager pm = getPackageManager();
                    Intent appStartIntent = pm.getLaunchIntentForPackage("com.whatsapp");
                    if (null != appStartIntent) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.Sharing_txt)+" "+preferences.getString(Pref.CODE, "")+" "+getResources().getString(R.string.Sharing_txt2)+"\n"+" https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName());
                        shareIntent.setType("text/plain");
                        try {
                            startActivityForResult(shareIntent, WHATSAPP);
                        } catch (ActivityNotFoundException ex) {
                            CashManiaApplication.ShowCustomToast(DashBoardActivity.this, "ActivityNotFound");
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=com.whatsapp"));
                        startActivity(intent);
                    }
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        // Initialises the Facebook SDK, starts a login asking only for public_profile, then
        // creates the callback manager and a share dialog bound to the callback above. The link
        // content carries the stored logo image and this app's store page, and it is shown only if
        // the dialog can show link content on this device.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    FacebookSdk.sdkInitialize(DashBoardActivity.this);
                    LoginManager.getInstance().logInWithReadPermissions(DashBoardActivity.this, Arrays.asList("public_profile"));
                    // A new manager is created on every tap and replaces the field, so
                    // onActivityResult always forwards to the manager of the latest tap.
                    callbackManager = CallbackManager.Factory.create();
                    shareDialog = new ShareDialog(DashBoardActivity.this);
                    shareDialog.registerCallback(callbackManager, callback);
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setImageUrl(Uri.parse(preferences.getString(Pref.LOGOURL, "")))
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()))
                                .build();
                        shareDialog.show(linkContent);
                    }
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        // Follows the same Facebook flow for the overlay shown once FB_STATUS is "1"; it starts
        // the SDK with the application context and registers the callback after the dialog is
        // shown. Since the status is already "1", a successful share here sends no credit request.
        fb_hide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckInternetConnection.isConnectionAvailable(DashBoardActivity.this)) {
                    FacebookSdk.sdkInitialize(getApplicationContext());
                    callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().logInWithReadPermissions(DashBoardActivity.this, Arrays.asList("public_profile"));
                    shareDialog = new ShareDialog(DashBoardActivity.this);
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setImageUrl(Uri.parse(preferences.getString(Pref.LOGOURL, "")))
                                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()))
                                .build();
                        shareDialog.show(linkContent);
                    }
                    shareDialog.registerCallback(callbackManager, callback);
                }else{
                    CashManiaApplication.ShowCustomToast(DashBoardActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
        // Both the review card and its overlay open the stored link through OpenAPP; the claim
        // happens when that activity returns with the REVIEW code.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAPP();
            }
        });

        review_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAPP();
            }
        });
        earnmoremoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                earnMoreApp();
            }
        });
    }

    /**
     * Opens a store developer page with a view intent; if no installed activity handles that link,
     * it opens the store's main page instead.
     */
    private void earnMoreApp(){
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=sampledev");
        Intent goToMore = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMore);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store?hl=en")));
        }
    }
    /**
     * Asks the server whether the hot offers screen may open, and stores the hot offer credit and
     * the user's total credit from the reply. With flag 100, for example a reply carrying
     * "credit":"50", "hot_offer_credit" and "ad_status":true, it commits HOT_CREDIT and USERCREDIT
     * ("50"), opens HotOffersActivity and refreshes through updateimage. With ad_status false it
     * shows the reply's msg instead, and any other flag just shows msg. The progress dialog shown
     * here is dismissed on every path, including a parse error.
     */
    private void hotofferstatusresponse(){
        CashManiaApplication.showprogressdialog(this);
        // The endpoint address is read from SecureEnvironment under a fixed key instead of being
        // written in this class.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("hot_offer_status_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(DashBoardActivity.this, response);
                // Empties the shared queue's cache after every reply, success or error, so the
                // next status check is not answered from a stored response.
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String msg=jsonObject.getString("msg");
                    int flag=jsonObject.getInt("flag");
                    if(flag==100){
                        String updated_credit=jsonObject.getString("credit");
                        JSONObject obj=jsonObject.getJSONObject("hot_offer_credit");
                        Gson gson=new Gson();
                        // Only the value of the parsed OfferResponse is kept; it is written as a
                        // string to HOT_CREDIT.
                        OfferResponse data=gson.fromJson(obj.toString(),OfferResponse.class);
                        editor.putString(Pref.HOT_CREDIT, data.getValue());
                        editor.putString(Pref.USERCREDIT, updated_credit);
                        // The credits are committed before ad_status is read, so if that field is
                        // missing the catch block runs but the new credit values stay saved.
                        editor.commit();
                        Boolean ad_status=jsonObject.getBoolean("ad_status");
                        if(ad_status){
                            startActivity(new Intent(DashBoardActivity.this,HotOffersActivity.class));
                        }else{
                            CashManiaApplication.ShowDialog(DashBoardActivity.this, msg);
                        }
                        updateimage();
                    }else{
                        CashManiaApplication.ShowDialog(DashBoardActivity.this, msg);
                    }
                    CashManiaApplication.dissmissprogressdialog();
                }catch (Exception e){
                    e.printStackTrace();
                    CashManiaApplication.dissmissprogressdialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashManiaApplication.dissmissprogressdialog();
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                int statuscode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
                // With no network response, for example after a timeout or with no connection, the
                // body is empty and the generic error_msg dialog is shown. A body that is not JSON
                // or has no "message" field ends in the JSONException catch and shows no dialog.
                String responseMsg = error != null && error.networkResponse != null ? new String(error.networkResponse.data) : "";
                if (!TextUtils.isEmpty(responseMsg)) {
                    try {
                        JSONObject obj = new JSONObject(responseMsg);
                        String errorMessage = obj.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(DashBoardActivity.this, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(DashBoardActivity.this, getString(R.string.error_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the server: a fixed app key, a tag naming the operation, and the
                // stored device id, user id and token. A missing preference is sent as an empty
                // string.
                Map<String, String> params = new HashMap<>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.HotOfferCheck);
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Builds the Basic auth value from the fixed name and value joined by a colon;
                // NO_WRAP keeps the Base64 text on one line, which a header value requires.
                String auth = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String encodedAuth = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", encodedAuth);
                // Declares the form encoding that Volley uses for the getParams map.
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        // Each attempt waits up to 15000 ms. With Volley's default single retry and backoff
        // multiplier 1, the retry's timeout grows to 15000 + 15000 × 1 = 30000 ms before the error
        // listener runs.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // The request is queued with the same tag constant it sends as "tag", which gives it a
        // name in the shared queue.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.HotOfferCheck);
    }
    /**
     * Works like hotofferstatusresponse for the today's offer card: it sends the InstallCheck tag,
     * stores app_install_credit's value in CREDIT_TODAY along with USERCREDIT, and opens
     * TodaysOfferActivity only when flag is 100 and ad_status is true.
     */
    private void installstatusresponse(){
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("install_app_status_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(DashBoardActivity.this, response);
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String msg=jsonObject.getString("msg");
                    int flag=jsonObject.getInt("flag");
                    if(flag==100){
                        String updated_credit=jsonObject.getString("credit");
                        JSONObject obj=jsonObject.getJSONObject("app_install_credit");
                        Gson gson=new Gson();
                        OfferResponse data=gson.fromJson(obj.toString(),OfferResponse.class);
                        editor.putString(Pref.CREDIT_TODAY, data.getValue());
                        editor.putString(Pref.USERCREDIT, updated_credit);
                        editor.commit();
                        Boolean ad_status=jsonObject.getBoolean("ad_status");
                        if(ad_status){
                            startActivity(new Intent(DashBoardActivity.this,TodaysOfferActivity.class));
                        }else{
                            CashManiaApplication.ShowDialog(DashBoardActivity.this, msg);
                        }
                        updateimage();
                    }else{
                        CashManiaApplication.ShowDialog(DashBoardActivity.this, msg);
                    }
                    CashManiaApplication.dissmissprogressdialog();
                }catch (Exception e){
                    e.printStackTrace();
                    CashManiaApplication.dissmissprogressdialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashManiaApplication.dissmissprogressdialog();
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                int statuscode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
                String responseMsg = error != null && error.networkResponse != null ? new String(error.networkResponse.data) : "";
                if (!TextUtils.isEmpty(responseMsg)) {
                    try {
                        JSONObject obj = new JSONObject(responseMsg);
                        String errorMessage = obj.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(DashBoardActivity.this, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(DashBoardActivity.this, getString(R.string.error_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.InstallCheck);
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String auth = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String encodedAuth = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", encodedAuth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.InstallCheck);
    }
    /**
     * Opens the link stored under Pref.YOUTUBE in any app that can view it, using the REVIEW
     * request code so coming back triggers the review credit check. With nothing stored the Uri is
     * empty, and any failure to start is caught and ignored.
     */
    private void OpenAPP(){
        String url=preferences.getString(Pref.YOUTUBE,"");
        try {
            Uri myUri = Uri.parse(url);
            Intent videoIntent = new Intent(Intent.ACTION_VIEW, myUri);
            startActivityForResult(videoIntent, REVIEW);
        }catch (Exception e){

        }
    }
    /**
     * Forwards every result to the Facebook callback manager first, so share results reach the
     * callback above. A WhatsApp result is credited only with RESULT_OK, while a return under
     * REVIEW is credited whatever its result code. Both claims also need a connection and a status
     * other than "1".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCode == WHATSAPP && resultCode == RESULT_OK) {
            if (CheckInternetConnection.isConnectionAvailable(this)) {
                if (!preferences.getString(Pref.WHATSAPP_STATUS, "").equals("1")) {
                    updatecreditresponse("whatsapp");
                }
            } else {
                CashManiaApplication.ShowCustomToast(this, getString(R.string.nointernet_connection));
            }
        }else if(requestCode == REVIEW){
            if (CheckInternetConnection.isConnectionAvailable(this)) {
                if(!preferences.getString(Pref.REVIEW_STATUS, "").equals("1")){
                    updatecreditresponse("review");
                }
            }else{
                CashManiaApplication.ShowCustomToast(this, getString(R.string.nointernet_connection));
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, for example after an offer or share
        // screen closes, so the inherited display picks up credit values changed meanwhile.
        updateimage();
    }
    /**
     * Claims the credit for one social task. type "review", "whatsapp" or "fb" picks the flag
     * field sent to the server; any other string sends the request without a flag. On flag 100 the
     * reply's user data supplies fresh FB, WhatsApp and review statuses, plus a new review link
     * and total credit, which are all committed before setcomplatedlayout shows the overlays for
     * finished tasks. With a credit_details value of "10", the dialog reads "10" followed by the
     * credit_updated text.
     */
    private void updatecreditresponse(final String type){
        CashManiaApplication.showprogressdialog(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString("social_status"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(DashBoardActivity.this, response);
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String msg=jsonObject.getString("msg");
                    int flag=jsonObject.getInt("flag");
                    if(flag==100){
                        Gson gson=new Gson();
                        String credit=jsonObject.getString("credit");
                        JSONObject jObject=jsonObject.getJSONObject("data");
                        String youtubelink=jsonObject.getString("youtube");
                        // The user object under "data" is mapped with Gson into LoginData; only
                        // its three status fields are used here.
                        LoginData data=gson.fromJson(jObject.toString(),LoginData.class);
                        JSONObject obj=jsonObject.getJSONObject("credit_details");
                        String slug=obj.getString("slug");
                        String value=obj.getString("value");
                        editor.putString(Pref.FB_STATUS, data.getFb_status());
                        editor.putString(Pref.WHATSAPP_STATUS, data.getWhatup_status());
                        editor.putString(Pref.REVIEW_STATUS, data.getReview_status());
                        // The review link is replaced by the one in this reply, so the next
                        // OpenAPP call opens the new address.
                        editor.putString(Pref.YOUTUBE, youtubelink);
                        editor.putString(Pref.USERCREDIT, credit);
                        editor.commit();
                        // Must follow the commit, because it reads the statuses back from
                        // preferences to decide which overlays to show.
                        setcomplatedlayout();
                        updateimage();
                        CashManiaApplication.ShowDialog(DashBoardActivity.this, value+" "+getString(R.string.credit_updated));
                    }else{
                        CashManiaApplication.ShowDialog(DashBoardActivity.this, msg);
                    }
                    CashManiaApplication.dissmissprogressdialog();
                }catch (Exception e){
                    e.printStackTrace();
                    CashManiaApplication.dissmissprogressdialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashManiaApplication.dissmissprogressdialog();
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                int statuscode = error != null && error.networkResponse != null ? error.networkResponse.statusCode : 0;
                String responseMsg = error != null && error.networkResponse != null ? new String(error.networkResponse.data) : "";
                if (!TextUtils.isEmpty(responseMsg)) {
                    try {
                        JSONObject obj = new JSONObject(responseMsg);
                        String errorMessage = obj.getString("message");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            CashManiaApplication.ShowDialog(DashBoardActivity.this, errorMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(DashBoardActivity.this, getString(R.string.error_msg));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.SocialCredit);
                params.put("uniq_id", preferences.getString(Pref.UNIQUE_ID, ""));
                params.put("user_id", preferences.getString(Pref.USER_ID, ""));
                params.put("user_token", preferences.getString(Pref.TOKEN, ""));
                // Picks the flag field from the task type; the three checks are exclusive, so at
                // most one flag is sent.
                if(type.equals("review")) {
                    params.put("flag", AppConstants.Review);
                }else if(type.equals("whatsapp")){
                    params.put("flag", AppConstants.Whatsapp);
                }else if(type.equals("fb")){
                    params.put("flag", AppConstants.Facebook);
                }
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                String auth = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants.AUTHE_VALUE);
                String encodedAuth = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", encodedAuth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }
        };
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants.SocialCredit);
    }
    /**
     * Makes each overlay visible and clickable when its status preference is exactly "1". It never
     * hides an overlay, so a status that changes back from "1" leaves the overlay showing until
     * the layout is rebuilt.
     */
    private void setcomplatedlayout(){
        if (preferences.getString(Pref.WHATSAPP_STATUS, "").equals("1")) {
            whatsapp_hide.setVisibility(View.VISIBLE);
            whatsapp_hide.setClickable(true);
        }
        if (preferences.getString(Pref.REVIEW_STATUS, "").equals("1")) {
            review_hide.setVisibility(View.VISIBLE);
            review_hide.setClickable(true);
        }
        if (preferences.getString(Pref.FB_STATUS, "").equals("1")) {
            fb_hide.setVisibility(View.VISIBLE);
            fb_hide.setClickable(true);
        }
    }
    @Override
    public void onBackPressed() {
        // The first back press with the drawer open only closes the drawer.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else {
            // Exits only on a second press within the window; for example, presses 1.5 s apart
            // exit, while presses 2.5 s apart show the toast again because the Runnable has
            // already cleared the flag.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            doubleBackToExitPressedOnce = true;
            CashManiaApplication.ShowCustomToast(this, getString(R.string.press_again));
            // Clears the flag after 2000 ms, which sets the time allowed between the two presses.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
}
