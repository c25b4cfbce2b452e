/*
 * Opens an authentication url in a Custom Tab or in an external browser, then waits for the
 * sign-in redirect to come back to this activity as a new intent. start enables the component and
 * launches the activity with the url. onCreate reads the extras, the first onResume opens the
 * page, and the new-intent listener turns the redirect's data uri into the result. A later resume
 * without a redirect, a missing url or the browser-not-found dialog ends the activity, and every
 * path through finish disables the component again.
 */
package com.rb.rocketbook.ui.custom.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.net.toUri
import com.rb.rocketbook.R
import unnamed.ComponentUtils
import unnamed.DialogPayload
import unnamed.DialogResult
import unnamed.BusyDialogActivity
import unnamed.CustomTabsHelper
import unnamed.InstanceState

class CustomTabsAuthReceiverActivity : BusyDialogActivity(true) {

    companion object {
        const val DEFAULT_VALUE = 0

        // The component is enabled before the intent is handed out, so the redirect can be
        // delivered here; finish disables it again.
        fun start(activity: Activity, uriStr: String, launch: (Intent) -> Unit) {
            ComponentUtils.setComponentEnabled(activity, CustomTabsAuthReceiverActivity::class, true)
            launch(Intent(activity, CustomTabsAuthReceiverActivity::class.java).putExtra("authentication_url", uriStr))
        }
    }

    /** Hands back the redirect url that reached the activity, or null when the user came back without one. */
    class ResultContract : ActivityResultContract<Intent, String?>() {
        /**
         * The caller builds the intent, normally through start, so it is passed through unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): String? =
            if (resultCode == RESULT_OK) intent?.getStringExtra("authentication_result") else null
    }

    private var authenticationUrl: String? = null
    /**
     * Set by the first resume that opens the page, so that coming back from the browser finishes
     * the activity instead of opening the page again.
     */
    private var launchStarted = false
    private var openInBrowser: Boolean = false

    init {
        // The redirect arrives as a new intent whose data is the full redirect uri. It is stored
        // under authentication_result, where ResultContract reads it, and an intent without data
        // counts as a cancel.
        addOnNewIntentListener { newIntent ->
            val authResult = newIntent.data?.toString()
            if (authResult != null) setResult(RESULT_OK, Intent().putExtra("authentication_result", authResult))
            else setResult(RESULT_CANCELED)
            finish()
        }
    }

    @field:InstanceState
    private var browserNotFoundDialogId: Long = -1L

    override fun finish() {
        authenticationUrl = null
        ComponentUtils.setComponentEnabled(this, CustomTabsAuthReceiverActivity::class, false)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        authenticationUrl = intent?.getStringExtra("authentication_url")
        if (authenticationUrl == null) {
            finish()
        }
        openInBrowser = intent?.getBooleanExtra("openInBrowser", false) ?: false
    }

    override fun onResume() {
        super.onResume()
        val url = authenticationUrl
        if (url != null && !launchStarted) {
            launchStarted = true
            if (openInBrowser) {
                val intentInBrowser = Intent(Intent.ACTION_VIEW, authenticationUrl?.toUri()).addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                startActivity(intentInBrowser)
            } else {
                CustomTabsHelper.launchUrl(
                    this,
                    url,
                    R.drawable.ic_close,
                    intent.getIntExtra("customIntentHeight", DEFAULT_VALUE),
                    DialogPayload(browserNotFoundDialogId, 1),
                    0
                )
            }
        } else {
            // Reached when there is no url, or when the user comes back after the page was opened
            // but no redirect arrived. No result is set here, so the caller gets the default
            // RESULT_CANCELED and ResultContract yields null.
            finish()
        }
    }

    override fun onDialogResult(result: DialogResult, dialogId: Long, payload: Bundle?) {
        when (dialogId) {
            browserNotFoundDialogId -> finish()
        }
    }
}
