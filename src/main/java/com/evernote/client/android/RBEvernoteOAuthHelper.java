package com.evernote.client.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

public class RBEvernoteOAuthHelper extends EvernoteOAuthHelper {

    public RBEvernoteOAuthHelper(EvernoteSession mSession, String consumerKey, String consumerSecret,
            boolean supportAppLinkedNotebooks) {
        super(mSession, consumerKey, consumerSecret, supportAppLinkedNotebooks);
    }

    public RBEvernoteOAuthHelper(EvernoteSession mSession, String consumerKey, String consumerSecret,
            boolean supportAppLinkedNotebooks, Locale locale) {
        super(mSession, consumerKey, consumerSecret, supportAppLinkedNotebooks, locale);
    }

    /**
     * Routes authorization to RBEvernoteOAuthActivity instead of the library activity. Any
     * failure, including Errors, is logged and yields null, so callers must handle a null intent.
     */
    @Override
    public Intent startAuthorization(Activity context) {
        try {
            initialize();

            // obtain OAuth request token
            createRequestToken();

            // build the authorization URL to send the user to
            String authUrl = createAuthorizationUrl(mRequestToken);

            // same as the library intent, but redirected to our own OAuth activity
            Intent authIntent = RBEvernoteUtil.createAuthorizationIntent(context, authUrl, mSession
                    .isForceAuthenticationInThirdPartyApp());

            return authIntent;
        } catch (Throwable e) {
            CAT.e(e);
            return null;
        }
    }
}
