/*
 * Signs a user in with a Google account, registers that login with a backend, and stores the
 * returned profile and settings in shared preferences before opening DashBoardActivity. onCreate
 * loads preferences, builds the Google API client, checks the phone-state permission and starts
 * device-token registration. The sign-in button gets its listener and the device id is read only
 * after that permission is granted, or at once below Android M. A tap launches the Google sign-in
 * screen, whose result is split into name, email, id and photo fields and posted with the device
 * id and stored token through Volley. A flag of 100 in the reply leads setvalue to save
 * everything, mark the user logged in and leave this screen.
 */
package jn.app.dabbomoney.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.u.securekeys.SecureEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jn.app.dabbomoney.Constant.AppConstants;
import jn.app.dabbomoney.Constant.CashManiaApplication;
import jn.app.dabbomoney.Constant.CheckInternetConnection;
import jn.app.dabbomoney.Constant.LogClass;
import jn.app.dabbomoney.Constant.Pref;
import jn.app.dabbomoney.GCMRegistrationIntentService;
import jn.app.dabbomoney.Model.CreditData;
import jn.app.dabbomoney.Model.LoginData;
import jn.app.dabbomoney.R;
import jn.app.dabbomoney.Response.LoginMainResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the connection-failure listener because enableAutoManage in Intilization takes this
 * activity as the listener for failed Google API connections.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code checked in onRequestPermissionsResult to recognise the phone-state permission
     * request.
     */
    private static final int PERMISSIONS_REQUEST = 888;
    TextView googleplus;
    /**
     * Both hold the account photo URL, or "" when the account has none; imag_url is the one sent
     * as the "image" parameter.
     */
    String gmail_url = "", imag_url = "";
    /**
     * Filled by handleSignInResult and read later by getParams, so they must be set before the
     * login request is queued.
     */
    String first_name = "";
    String last_name = "";
    SharedPreferences preferences;
    /**
     * Shared by setvalue and the registration receiver; each of them commits its own writes.
     */
    SharedPreferences.Editor editor;
    /**
     * Separates the sign-in result from the app-settings screen (request code 1000) in
     * onActivityResult.
     */
    int RC_SIGN_IN = 100;
    String userEmail = "";
    String userId;
    /**
     * Stays null until setonclick runs after the permission is granted; getParams sends whatever
     * it holds.
     */
    String deviceid;
    /**
     * Registered in getdevicetoken and unregistered in onDestroy, so both run once per activity
     * instance.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;
    String youtubelink,logourl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Order matters: preferences must exist before the receiver or getParams use them, and
        // Intilization must find googleplus before setonclick attaches its listener.
        getsharedpreference();
        Intilization();
        permissionmethod();
        getdevicetoken();
    }

    private void permissionmethod() {
        // Runtime permissions exist only from API 23, so older devices go straight on; on newer
        // ones the answer comes back later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST);
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    @SuppressLint("Override")
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (permsRequestCode) {
            case PERMISSIONS_REQUEST: {
                // Only one permission is requested, so this loop normally runs once: a grant wires
                // the button, and a denial shows the dialog.
                for (int i = 0, len = grantResults.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            // NextScreen reads the device id through TelephonyManager, which
                            // throws SecurityException if the permission is missing.
                            NextScreen();
                        } catch (SecurityException e) {
                            System.out.println("SecurityException:\n" + e.toString());
                        }
                    } else {
                        // The dialog leaves two ways out: open this app's settings page to grant
                        // the permission, or close the screen.
                        AlertDialog alert = new AlertDialog.Builder(LoginActivity.this, R.style.playlistdialog).setTitle(getResources().getString(R.string.app_name))
                                .setMessage(R.string.all_permission)
                                .setPositiveButton(R.string
                                        .action_Grant, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.parse("package:"
                                                + getApplicationContext().getPackageName());
                                        intent.setData(uri);
                                        // Result code 1000 brings control back to
                                        // onActivityResult, which runs permissionmethod again; a
                                        // permission still refused shows this dialog again.
                                        startActivityForResult(intent, 1000);
                                    }

                                }).setNegativeButton(R.string.action_cancel, new DialogInterface
                                        .OnClickListener() {

                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        LoginActivity.this.finish();
                                    }

                                }).show();
                        // The buttons can be fetched only after show(), which is why the colors
                        // are set here, not on the builder.
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.black));
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.black));

                    }
                }
                break;
            }
        }
    }

    /**
     * Runs only once the phone-state permission is held, because setonclick reads the device id.
     */
    private void NextScreen() {
        setonclick();
    }

    public void getsharedpreference() {
        preferences = CashManiaApplication.GetSharedPreferences(this);
        editor = preferences.edit();

    }

    private void Intilization() {
        // requestEmail is needed for the account to carry the email address later sent as "email".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        googleplus = findViewById(R.id.googleplus);
    }

    private void setonclick() {
        // The device id is read here, not in getParams, so the request uses the value taken once
        // the permission exists.
        TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
        deviceid = telephonyManager.getDeviceId();
        googleplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the network before the sign-in screen opens, so no progress dialog is
                // shown when offline.
                if (CheckInternetConnection.isConnectionAvailable(LoginActivity.this)) {
                    LoginWithGoogle();
                } else {
                    CashManiaApplication.ShowCustomToast(LoginActivity.this, getString(R.string.nointernet_connection));
                }
            }
        });
    }

    public void LoginWithGoogle() {
        // The progress dialog stays up across the sign-in screen; handleSignInResult or the Volley
        // callbacks dismiss it.
        CashManiaApplication.showprogressdialog(LoginActivity.this);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Fills the profile fields from a successful sign-in and starts the login post; a cancelled or
     * failed sign-in just dismisses the progress dialog.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // A missing display name becomes "", which then yields empty first and last names.
            String name = acct.getDisplayName() != null ? acct.getDisplayName() : "";
            // A single-word display name has no last name part
            if (name.lastIndexOf(" ") < 0) {
                first_name = name;
                last_name = "";
            } else {
                // Splits at the last space, so "Ana Maria Lopez" gives first name "Ana Maria" and
                // last name "Lopez".
                first_name = name.substring(0, name.lastIndexOf(" "));
                last_name = name.substring(name.lastIndexOf(" ") + 1);
            }
            userEmail = acct.getEmail();
            userId = acct.getId();
            if (acct.getPhotoUrl() != null) {
                gmail_url = acct.getPhotoUrl().toString();
            } else {
                gmail_url = "";
            }
            imag_url = gmail_url;
            // Connectivity is checked again because the network may have dropped while the sign-in
            // screen was open.
            if (CheckInternetConnection.isConnectionAvailable(LoginActivity.this)) {
                loginsocialresponse();
            } else {
                CashManiaApplication.dissmissprogressdialog();
                CashManiaApplication.ShowCustomToast(LoginActivity.this, getString(R.string.nointernet_connection));
            }
        } else {
            CashManiaApplication.dissmissprogressdialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Turns the returned intent into a result object whose isSuccess decides the path in
            // handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        // Returning from the app-settings screen checks the permission again rather than assuming
        // it was granted.
        if (requestCode == 1000) {
            permissionmethod();
        }
    }

    private void loginsocialresponse() {
        // Posts the collected profile as a form to the URL stored under the "login_url" key.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SecureEnvironment.getString
                ("login_url"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogClass.printresponse(LoginActivity.this, response);
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("msg");
                    // Only flag 100 counts as success; any other flag shows the server's "msg"
                    // text in a dialog.
                    int flag=jsonObject.getInt("flag");
                    if (flag==100) {
                        Gson gson = new Gson();
                        // The whole reply is parsed again with Gson into the typed response that
                        // setvalue reads.
                        LoginMainResponse data = gson.fromJson(jsonObject.toString(), LoginMainResponse.class);
                        setvalue(data);
                    } else {
                        CashManiaApplication.ShowDialog(LoginActivity.this, message);
                    }
                    CashManiaApplication.dissmissprogressdialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    CashManiaApplication.dissmissprogressdialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CashManiaApplication.dissmissprogressdialog();
                CashManiaApplication.getInstance().getRequestQueue().getCache().clear();
                int statusCode = 0;
                if (null != error && null != error.networkResponse) {
                    statusCode = error.networkResponse.statusCode;
                }
                String responseBody = null;
                if (null != error && null != error.networkResponse) {
                    // The error body is decoded with the platform default charset.
                    responseBody = new String(error.networkResponse.data);
                }
                // A JSON body with a non-empty "message" is shown; a body that is not JSON or
                // lacks that key only logs the exception; no body shows the generic error text.
                if (!TextUtils.isEmpty(responseBody)) {
                    try {
                        JSONObject errorjson = new JSONObject(responseBody);
                        String errorline = errorjson.getString("message");
                        if (!TextUtils.isEmpty(errorline)) {
                            CashManiaApplication.ShowDialog(LoginActivity.this, errorline);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CashManiaApplication.ShowDialog(LoginActivity.this, getString(R.string
                            .error_msg));
                }
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                // Form fields read at send time, so they hold the values set by handleSignInResult
                // and setonclick.
                Map<String, String> params = new HashMap<>();
                params.put("key", AppConstants.AppConstant);
                params.put("tag", AppConstants.LoginConstant);
                params.put("uniq_id", userId);
                params.put("f_name", first_name);
                params.put("l_name", last_name);
                params.put("email", userEmail);
                params.put("image", imag_url);
                params.put("device_id", deviceid);
                // Falls back to "" when no registration broadcast has stored a token yet.
                params.put("device_token", preferences.getString(Pref
                        .DEVICE_TOKEN, ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Basic auth header: "name:value" is Base64-encoded with NO_WRAP so no line break
                // ends up inside the header value.
                String creds = String.format("%s:%s", AppConstants.AUTHE_NAME, AppConstants
                        .AUTHE_VALUE);
                @SuppressWarnings("deprecation")
                String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                return headers;
            }

        };
        // With Volley's default single retry and backoff multiplier of 1, the first try waits
        // 15000 ms and the retry 15000 + 15000 × 1 = 30000 ms.
        int socketTimeout = 15000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Tagging with LoginConstant lets the queue find or cancel this request by that tag.
        CashManiaApplication.getInstance().addToRequestQueue(stringRequest, AppConstants
                .LoginConstant);
    }


    private void setvalue(LoginMainResponse loginResponse) {
        LoginData data = loginResponse.getData();
        ArrayList<CreditData> creditlist = loginResponse.getCredit_details();
        youtubelink=loginResponse.getYoutube();
        logourl=loginResponse.getLogo_url();
        // Scans every credit entry; when several have the invite type the last one wins, and when
        // none match the stored value is left as it was.
        for (int i = 0; i < creditlist.size(); i++) {
            if (creditlist.get(i).getType().trim().equals("invite_frind_p")) {
                editor.putString(Pref.CREDIT_INVITE, creditlist.get(i).getCredit());
            }
        }

        editor.putString(Pref.USER_ID, data.getUser_id());
        editor.putString(Pref.EMAIL, data.getEmail_id());
        editor.putString(Pref.UNIQUE_ID, data.getUniq_id());
        editor.putString(Pref.FIRSTNAME, data.getFirst_name());
        editor.putString(Pref.LASTNAME, data.getLast_name());
        editor.putString(Pref.IMAGE, data.getImage());
        editor.putString(Pref.TOKEN, loginResponse.getUser_token());
        editor.putString(Pref.CODE, data.getCode());
        editor.putString(Pref.USERCREDIT, loginResponse.getCredit());
        editor.putString(Pref.TIME, loginResponse.getTime());
        editor.putString(Pref.SHARE_TXT, loginResponse.getSharing_text());
        editor.putString(Pref.FB_STATUS, data.getFb_status());
        editor.putString(Pref.WHATSAPP_STATUS, data.getWhatup_status());
        editor.putString(Pref.REVIEW_STATUS, data.getReview_status());
        editor.putString(Pref.YOUTUBE,youtubelink);
        editor.putString(Pref.LOGOURL,logourl);
        // This flag records the logged-in state alongside the profile values written above.
        editor.putBoolean(Pref.IS_LOGIN, true);
        // commit writes synchronously, so the values are stored before DashBoardActivity starts.
        editor.commit();
        startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
        // Finishing removes the login screen from the back stack, so Back from the dashboard does
        // not return here.
        finish();
        CashManiaApplication.ShowCustomToast(LoginActivity.this, getResources().getString(R.string.login_success));
    }

    /**
     * Sets up receipt of the device token and starts the registration service when Google Play
     * services are available.
     */
    public void getdevicetoken() {
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A success broadcast carries the token in the "token" extra, and it is saved for
                // getParams to send.
                if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_SUCCESS)) {
                    String token = intent.getStringExtra("token");
                    editor.putString(Pref.DEVICE_TOKEN, token);
                    editor.commit();
                } else if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_ERROR)) {
                    CashManiaApplication.ShowCustomToast(LoginActivity.this, getResources().getString(R.string
                            .gcm_error));
                } else {
                    CashManiaApplication.ShowCustomToast(LoginActivity.this, getResources().getString(R.string.error_occured));
                }
            }
        };

        // Only the two registration actions are delivered to the receiver, and only through the
        // in-process LocalBroadcastManager.
        IntentFilter filter = new IntentFilter(GCMRegistrationIntentService.REGISTRATION_SUCCESS);
        filter.addAction(GCMRegistrationIntentService.REGISTRATION_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, filter);
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        // When Play services are missing or disabled the registration service never starts, so no
        // token is stored and the login sends "".
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                CashManiaApplication.ShowCustomToast(LoginActivity.this, getResources().getString(R.string
                        .service_disable));
                // Posts the system notification that lets the user resolve a recoverable Play
                // services problem.
                GooglePlayServicesUtil.showErrorNotification(resultCode, getApplicationContext());
            } else {
                CashManiaApplication.ShowCustomToast(LoginActivity.this, getResources().getString(R.string
                        .service_not_support));
            }
        } else {
            Intent itent = new Intent(LoginActivity.this, GCMRegistrationIntentService.class);
            startService(itent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in getdevicetoken, so the receiver does not outlive this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
}
