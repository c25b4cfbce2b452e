package com.rb.rocketbook.ui.custom.activity

import android.os.Bundle
import android.view.LayoutInflater
import unnamed.LightStatus
import unnamed.TypedBindingActivity
import unnamed.WebDavLoginBinding
import unnamed.WebDavLoginClickListener
import unnamed.setOnApplyWindowInsets
import unnamed.setStatusBarStyle
import unnamed.webDavLogin

/**
 * The WebDAV (Nextcloud) sign-in: the user types the server's address, the user name and the
 * (app) password; webDavLogin checks them against the server and ends the activity with
 * RESULT_OK and the account, its token and the server, which NextcloudConfigurationFragment keeps.
 */
class WebDAVLoginActivity : TypedBindingActivity<WebDavLoginBinding>(false) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override val bindingInflater: (LayoutInflater) -> WebDavLoginBinding = { WebDavLoginBinding.inflate(it, null, false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarStyle(LightStatus.CUSTOM, LightStatus.CUSTOM)
        super.onCreate(savedInstanceState)
        val binding = binding!!
        binding.root.setOnApplyWindowInsets(519)
        binding.toolbar.title = intent.getStringExtra("webdav_activity_title")
        binding.toolbar.setNavigationOnClickListener(WebDavLoginClickListener(this, 0))
        binding.loginButton.setOnClickListener(WebDavLoginClickListener(this, 1))
    }

    /** Checks the typed account against the server while the busy dialog shows. */
    fun login(username: String, password: String, server: String) {
        runWithSession(false) { webDavLogin(username, password, server, this@WebDAVLoginActivity) }
    }
}
