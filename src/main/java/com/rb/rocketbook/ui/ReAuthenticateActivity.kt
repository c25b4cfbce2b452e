package com.rb.rocketbook.ui

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.RedirectUriReceiverActivity
import unnamed.BusyDialogActivity
import unnamed.CacheStore
import unnamed.ComponentUtils
import unnamed.CustomTabsHelper
import unnamed.OAuthRedirectConfig
import unnamed.ReAuthTokenCallback
import unnamed.createOneDriveApi
import unnamed.createOneNoteAuthConfig

/**
 * Signs a OneNote or OneDrive destination's account in again (ConfigurationFragment's reconnect):
 * the Microsoft sign-in opens in a custom tab of the given height over the configuration screen,
 * and ReAuthTokenCallback exchanges the returned code and keeps the new credential under the
 * destination's account id. The result is RESULT_OK once a credential was stored.
 */
class ReAuthenticateActivity : BusyDialogActivity(false) {

    companion object {
        const val DEFAULT_CODE = 0
    }

    lateinit var authService: AuthorizationService
    lateinit var remoteApi: CacheStore

    private val authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ReAuthTokenCallback(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = intent.getParcelableExtra<Details>("details") ?: Details()
        remoteApi = CacheStore(
            this,
            if (intent.getStringExtra("output") == Destination.Output.OneNote) createOneNoteAuthConfig(this, details.token)
            else createOneDriveApi(this, details.token)
        )
        authService = AuthorizationService(this)
        // A recreated activity waits for the result of the sign-in it already started.
        if (savedInstanceState != null) return
        val config = remoteApi.config
        val request = AuthorizationRequest.Builder(config.configuration(), config.clientId, config.responseType, android.net.Uri.parse(config.redirectUri))
            .setScopes(config.scopes)
            .setPromptValues(config.prompt)
            .setAdditionalParameters(config.additionalParameters)
            .build()
        val tabsIntent = CustomTabsHelper.buildCustomTabIntent(this, R.drawable.ic_close, intent.getIntExtra("height", 0))
        // The redirect receiver takes redirects only while a sign-in runs; ReAuthTokenCallback
        // disables it again.
        ComponentUtils.setComponentEnabled(this, RedirectUriReceiverActivity::class, true)
        authLauncher.launch(authService.getAuthorizationRequestIntent(request, tabsIntent))
    }

    /** A credential handed back without a code exchange. */
    fun onTokenSuccess(token: OAuthRedirectConfig) {
        remoteApi.storeCached(token)
        setResult(RESULT_OK)
    }

    override fun onDestroy() {
        super.onDestroy()
        authService.dispose()
    }
}
