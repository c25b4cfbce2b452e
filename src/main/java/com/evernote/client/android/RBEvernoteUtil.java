/*
 * Builds the library's authorization intent and, only when it targets EvernoteOAuthActivity,
 * retargets it to RBEvernoteOAuthActivity; an intent with any other component is returned
 * unchanged.
 */
package com.evernote.client.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class RBEvernoteUtil {

    public static Intent createAuthorizationIntent(Context context, String authUrl, boolean forceAuthentication) {
        Intent intent = EvernoteUtil.createAuthorizationIntent(context, authUrl, forceAuthentication);
        if (new ComponentName(context, EvernoteOAuthActivity.class).equals(intent.getComponent())) {
            intent.setClass(context, RBEvernoteOAuthActivity.class);
        }
        return intent;
    }
}
