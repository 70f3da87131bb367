// Stand-in for the Facebook SDK (login and share), a sign-in service whose app and server cannot be
// reached here. ShareDialog.show hands the link to the Facebook app for a result;
// CallbackManager.onActivityResult turns that result into onSuccess (RESULT_OK) or onCancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xface;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public void show(ShareLinkContent content) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setPackage(FACEBOOK_PACKAGE);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(share, REQUEST_CODE);
    }
}
