/*
 * Substitutes this activity for the library login activity and starts its login task with an
 * RBEvernoteOAuthHelper. checkEvernoteIntent retargets an intent aimed at EvernoteLoginActivity,
 * and createIntent builds one carrying consumer key, secret, linked-notebook flag and locale as
 * extras. On first creation onCreate reads those extras and stores the resulting task id under
 * KEY_TASK.
 */
package com.evernote.client.android.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.RBEvernoteOAuthHelper;

import java.util.Locale;

import net.vrallev.android.task.i_2;

public class RBEvernoteLoginActivity extends EvernoteLoginActivity {

    private static final String KEY_TASK = "KEY_TASK";
    private static final String EXTRA_CONSUMER_KEY = "EXTRA_CONSUMER_KEY";
    private static final String EXTRA_CONSUMER_SECRET = "EXTRA_CONSUMER_SECRET";
    private static final String EXTRA_SUPPORT_APP_LINKED_NOTEBOOKS = "EXTRA_SUPPORT_APP_LINKED_NOTEBOOKS";
    private static final String EXTRA_LOCALE = "EXTRA_LOCALE";

    public static void checkEvernoteIntent(Context context, Intent intent) {
        // A null intent compares the component against null, which is never equal, so setClass is
        // only reached on a non-null intent.
        if (new ComponentName(context, EvernoteLoginActivity.class).equals(
                intent == null ? null : intent.getComponent())) {
            intent.setClass(context, RBEvernoteLoginActivity.class);
        }
    }

    public static Intent createIntent(Context context, String consumerKey, String consumerSecret,
            boolean supportAppLinkedNotebooks, Locale locale) {
        Intent intent = new Intent(context, RBEvernoteLoginActivity.class);
        intent.putExtra(EXTRA_CONSUMER_KEY, consumerKey);
        intent.putExtra(EXTRA_CONSUMER_SECRET, consumerSecret);
        intent.putExtra(EXTRA_SUPPORT_APP_LINKED_NOTEBOOKS, supportAppLinkedNotebooks);
        intent.putExtra(EXTRA_LOCALE, locale);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A fresh bundle is built so the superclass receives KEY_TASK as if restoring; on
        // recreation the saved state passes through unchanged.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            Bundle args = getIntent().getExtras();
            if (args == null) {
                args = new Bundle();
            }

            // Absent extras yield null key, secret and locale, while the linked-notebook flag
            // defaults to true.
            RBEvernoteOAuthHelper helper = new RBEvernoteOAuthHelper(EvernoteSession.getInstance(),
                    args.getString(EXTRA_CONSUMER_KEY), args.getString(EXTRA_CONSUMER_SECRET), args
                            .getBoolean(EXTRA_SUPPORT_APP_LINKED_NOTEBOOKS, true), (Locale) args
                            .getSerializable(EXTRA_LOCALE));

            savedInstanceState.putInt(KEY_TASK, i_2.m().h(new EvernoteLoginTask(helper, false), this));
        }
        super.onCreate(savedInstanceState);
    }
}
