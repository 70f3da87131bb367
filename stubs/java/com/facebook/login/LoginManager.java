// Stand-in for the Facebook SDK (login and share), a sign-in service whose app and server cannot be
// reached here. ShareDialog.show hands the link to the Facebook app for a result;
// CallbackManager.onActivityResult turns that result into onSuccess (RESULT_OK) or onCancel.
package com.facebook.login;

import android.app.Activity;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
    }
}
