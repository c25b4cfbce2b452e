package com.rb.rocketbook.ui.custom.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import com.rb.rocketbook.R
import unnamed.ActivityNavigator
import unnamed.BrowserNotFoundCallback
import unnamed.BusyDialogActivity
import unnamed.CustomTabsHelper
import unnamed.InstanceState

class CustomTabsAuthReceiverActivity : BusyDialogActivity(true) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var authenticationUrl: String? = null
    private var launchStarted = false
    private var openInBrowser: Boolean = false

    init {
        // Any new intent delivered to this activity ends it.
        addOnNewIntentListener {
            finish()
        }
    }

    @field:InstanceState
    private var browserNotFoundDialogId: Long = -1L

    override fun finish() {
        // Cleared so a later onResume finds no url and does not launch again.
        authenticationUrl = null
        ActivityNavigator.notifyFinished(this, CustomTabsAuthReceiverActivity::class, false)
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
        // launchStarted makes the launch happen once; the next resume, on returning from the
        // browser or tab, finishes instead.
        if (url != null && !launchStarted) {
            launchStarted = true
            if (openInBrowser) {
                // NO_HISTORY keeps the launched page out of the back stack once the user leaves
                // it.
                val intentInBrowser = Intent(Intent.ACTION_VIEW, authenticationUrl?.toUri()).addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                startActivity(intentInBrowser)
            } else {
                CustomTabsHelper.launchUrl(
                    this,
                    url,
                    drawableClose = R.drawable.ic_close,
                    defaultHeight = intent.getIntExtra("customIntentHeight", DEFAULT_VALUE),
                    onBrowserNotFound = BrowserNotFoundCallback(browserNotFoundDialogId, 1)
                )
            }
        } else {
            finish()
        }
    }

    override fun onDialogClosed(dialogId: Long) {
        when (dialogId) {
            // Only the browser-not-found dialog ends the activity; other dialog ids are ignored.
            browserNotFoundDialogId -> finish()
        }
    }
}
