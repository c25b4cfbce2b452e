/*
 * Checks an authorization URL passed in the intent, opens it through
 * CustomTabsAuthReceiverActivity, and passes the URL that comes back out as this activity's result
 * under "oauth_callback_url". onCreate first records a cancelled result, so each early finish
 * reports cancellation. Once the URL passes the checks, the launcher registered at construction
 * receives the custom-tab result, stores it and finishes.
 */
package com.evernote.client.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import unnamed.BusyDialogActivity
import com.rb.rocketbook.ui.custom.activity.CustomTabsAuthReceiverActivity
import logging.Logger

/**
 * Opens the Evernote authorization URL in a custom tab and returns the callback URL as the activity result.
 * Only https URLs on the accepted Evernote hosts are opened; anything else finishes with a cancelled result.
 */
class RBEvernoteOAuthActivity : BusyDialogActivity(false) {
    /**
     * Registered as a property initializer because AndroidX requires activity-result registration
     * before the activity is started.
     */
    private val customTabsActivityLauncher =
        registerForActivityResult(CustomTabsAuthReceiverActivity.ResultContract()) { resultUri ->
            setResultUri(resultUri)
            finish()
        }

    private fun setResultUri(resultUri: String?) {
        val result = Intent()
        result.putExtra("oauth_callback_url", resultUri)
        // A null or empty URL gives RESULT_CANCELED and any other string gives RESULT_OK, and the
        // extra is attached either way.
        setResult(if (resultUri.isNullOrEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResultUri(null)
        val oauthUrl = intent.getStringExtra("authorization_url")
        if (oauthUrl.isNullOrEmpty()) {
            Logger.log("no uri passed, return cancelled")
            finish()
            return
        }
        val uri = Uri.parse(oauthUrl)
        if (!"https".equals(uri.scheme, ignoreCase = true)) {
            Logger.log("https required, return cancelled")
            finish()
            return
        }
        if (!HOST_EVERNOTE.equals(uri.host, ignoreCase = true)
            && !HOST_SANDBOX.equals(uri.host, ignoreCase = true)
            && !HOST_CHINA.equals(uri.host, ignoreCase = true)
        ) {
            Logger.log("unacceptable host, return cancelled")
            finish()
            return
        }
        // The intent that start supplies is launched through the registered launcher, so its
        // result reaches the callback above.
        CustomTabsAuthReceiverActivity.start(activity = this, uriStr = oauthUrl) { intent ->
            customTabsActivityLauncher.launch(intent)
        }
    }

    companion object {
        private const val HOST_EVERNOTE = "www.evernote.com"
        private const val HOST_SANDBOX = "sandbox.evernote.com"
        private const val HOST_CHINA = "app.yinxiang.com"
    }
}
