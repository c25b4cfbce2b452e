/*
 * Runs a sign-in page inside an embedded WebView and returns the outcome to the caller through
 * finishWithResult. onCreate requires both the authentication url and the redirect url extras. It
 * then sets up the system bars, a toolbar with a rounded back arrow, and a JavaScript-enabled
 * WebView whose client, AuthWebViewClient, is given this activity. Cache, history and cookies are
 * wiped before the page loads, so each attempt starts without an earlier session, and finish
 * disables this component.
 */
package com.rb.rocketbook.ui.custom.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import com.rb.rocketbook.ui.custom.drawable.RoundedDrawerArrowDrawable
import unnamed.AuthWebViewClient
import unnamed.TypedBindingActivity
import android.view.LayoutInflater
import unnamed.MultiClickListener
import unnamed.ComponentUtils
import unnamed.WebViewAuthBinding
import unnamed.LightStatus
import unnamed.setOnApplyWindowInsets
import unnamed.setStatusBarStyle

class WebViewAuthActivity : TypedBindingActivity<WebViewAuthBinding>(false) {

    override val bindingInflater: (LayoutInflater) -> WebViewAuthBinding = { WebViewAuthBinding.inflate(it, null, false) }

    companion object {
        const val DEFAULT_VALUE = 0

    }

    private lateinit var authenticationUrl: String
    /**
     * Unlike authenticationUrl, this is not private. It is set from the redirect_url extra at the
     * start of onCreate.
     */
    lateinit var redirectUrl: String

    /**
     * Always reports RESULT_OK, even when result is null, with the value stored under
     * authentication_result.
     */
    fun finishWithResult(result: String?) {
        val resultIntent = Intent().putExtra("authentication_result", result)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun finish() {
        ComponentUtils.setComponentEnabled(this, WebViewAuthActivity::class, false)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = intent
        // Missing extras become empty strings, so the single emptiness check below covers both
        // null and empty values.
        authenticationUrl = intent?.getStringExtra("authentication_url") ?: ""
        redirectUrl = intent?.getStringExtra("redirect_url") ?: ""

        // intent without these parameters should not work
        if (authenticationUrl.isEmpty() || redirectUrl.isEmpty()) {
            // Returns before the system bars and web view are set up.
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        setStatusBarStyle(LightStatus.LIGHT, LightStatus.LIGHT)
        super.onCreate(savedInstanceState)
        
        binding!!.rootLayout.setOnApplyWindowInsets(519)

        setSupportActionBar(binding!!.toolbar)

        // hack back arrow to make it round...
        var progress = RoundedDrawerArrowDrawable.ARROW_ANGLE_RAD
        binding!!.toolbar.let {
            it.navigationIcon = RoundedDrawerArrowDrawable(it.context).also { it.progress = 1.0f }
        }
        
        binding!!.toolbar.setNavigationOnClickListener(MultiClickListener(this, 13))

        binding!!.webView.settings.javaScriptEnabled = true
        binding!!.webView.settings.loadWithOverviewMode = true
        binding!!.webView.settings.useWideViewPort = true
        binding!!.webView.settings.userAgentString = "ScanPad/4.0.3 (4000305) Android"
        binding!!.webView.settings.textZoom = 100
        binding!!.webView.webViewClient = AuthWebViewClient(this)

        binding!!.webView.clearCache(true);
        binding!!.webView.clearHistory();
        // removeAllCookies runs asynchronously with no callback, and flush then persists the
        // current cookie state.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        binding!!.webView.loadUrl(authenticationUrl)
    }
}
