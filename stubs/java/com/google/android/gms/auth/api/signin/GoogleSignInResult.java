// Stand-in for Google Play services sign-in (play-services-auth), which no registry here serves. The
// account picker is the host's part: the result intent carries the chosen account in its extras
// (id, displayName, email, photoUrl), and the result is a success only when it holds an id.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
