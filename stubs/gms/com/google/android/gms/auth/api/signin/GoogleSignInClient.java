// Stand-in for Google sign-in's client (sign-in is an outside service, not rebuilt here): its
// intent asks for the account picker, which answers with the extras GoogleSignIn reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
