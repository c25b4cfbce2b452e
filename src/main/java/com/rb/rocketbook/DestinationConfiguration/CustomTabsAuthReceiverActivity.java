/*
 * Runs a browser sign-in round trip and returns the redirect it receives as an activity result.
 * launch enables this activity's component and builds an intent carrying the sign-in URL, which
 * the caller starts. onCreate reads the URL, and the first onResume opens it through
 * CrashReporter.openInBrowser and sets browserOpened. A redirect back arrives in onNewIntent,
 * which sets RESULT_OK with the URI, or RESULT_CANCELED without one. Every exit goes through
 * finish, which disables the component again, so it stays enabled only between launch and finish.
 */
package com.rb.rocketbook.DestinationConfiguration;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.rb.rocketbook.Core.BaseActivity;
import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.CrashReporter;

public class CustomTabsAuthReceiverActivity extends BaseActivity {

    /**
     * Once set, a later onResume that arrives with no redirect finishes the activity instead of
     * opening the page again.
     */
    private boolean browserOpened = false;
    private String authUrl;

    /**
     * Opens the authentication page; shows an error and finishes if no browser can handle it.
     */
    private void showBrowserError() {
        setLoading(true);
        browserOpened = true;

        CrashReporter.openInBrowser(this, authUrl,
            new CrashReporter.ErrorHandler(R.string.error_unable_to_find_browser_login, this::finish));
    }

    /**
     * DONT_KILL_APP switches the manifest component state at runtime without stopping the app
     * process.
     */
    private static void setReceiverEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(
            new ComponentName(context, CustomTabsAuthReceiverActivity.class),
            enabled
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        );
    }

    public static String getAuthResult(Intent data) {
        return data == null ? null : data.getStringExtra("authentication_result");
    }

    public static void launch(Context context, String authUrl, IntentCallback intentCallback) {
        setReceiverEnabled(context, true);
        Intent intent = new Intent(context, CustomTabsAuthReceiverActivity.class);
        intent.putExtra("authentication_url", authUrl);
        // The intent goes back to the caller rather than being started here, so the caller decides
        // how it is started, for example for a result read back with getAuthResult.
        intentCallback.accept(intent);
    }

    public interface IntentCallback {
        void accept(Intent intent);
    }

    @Override
    public void finish() {
        setLoading(false);
        authUrl = null;
        setReceiverEnabled(this, false);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no URL there is nothing to open, so the activity finishes at once.
        authUrl = (getIntent() == null) ? null : getIntent().getStringExtra("authentication_url");
        if(authUrl == null)
            finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent == null ? null : intent.getData();
        // The whole redirect URI, as text, becomes the result stored under authentication_result.
        String authResult = uri == null ? null : uri.toString();
        if(authResult != null) {
            Intent data = new Intent();
            data.putExtra("authentication_result", authResult);
            setResult(Activity.RESULT_OK, data);
        }
        // If we got control back without a valid result then we don't consider this a success.
        else setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(authUrl != null && !browserOpened)
            showBrowserError();
        else finish();
    }
}
