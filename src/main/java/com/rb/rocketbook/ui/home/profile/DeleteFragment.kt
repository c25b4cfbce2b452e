/*
 * Runs the account-removal screen. The remove button leads to a confirmation dialog that shows the
 * user's email. Confirming sends an HTTP DELETE for the user's scans path, chosen by endpoint
 * environment. On success, deleteAccount unregisters the push token, resets analytics, deletes
 * local picture and OCR data, logs out and moves to sign-in. On failure it logs the error and
 * shows it on the screen, if the view still exists.
 */
package com.rb.rocketbook.ui.home.profile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.model.serverResponses.DeleteAccountResult
import com.rb.rocketbook.ui.home.HomeActivity
import unnamed.navigateToSignIn
import okhttp3.RequestBody
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import com.rb.rocketbook.util.WebUtil
import unnamed.AppPreferences
import unnamed.BindingFragment
import unnamed.FactoryHolder
import unnamed.BoundCollector
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ComponentManager
import unnamed.ActionDialogFragment
import unnamed.ContextFixes
import unnamed.DeleteClickListener
import unnamed.BundleFactory as DialogArgs
import unnamed.DialogResult
import unnamed.DialogText
import unnamed.collectIn
import unnamed.FragmentComponentImpl
import unnamed.FragmentContextWrapper
import unnamed.FragmentRemoveAccountBinding
import unnamed.FragmentSuspendAction
import unnamed.AppLog
import unnamed.MixpanelClient
import unnamed.clear
import unnamed.OcrManager as OcrService
import unnamed.PushTokenHandler
import unnamed.RemoveAccountBindingInflate
import unnamed.ResponseParser
import unnamed.InstanceState
import unnamed.showError
import unnamed.attachToScrollView
import unnamed.getEndpointEnvironment
import unnamed.StateChecks
import unnamed.BearerTokenAuthenticator
import unnamed.UserSession
import unnamed.ViewFlows
import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory
import unnamed.ViewModelSupport

/**
 * Injection works the same way as on the other Hilt fragments: a lazily created component manager
 * and a wrapper context.
 */
class DeleteFragment : BindingFragment(1), GeneratedComponentManager<Any> {
    var componentContext: ContextWrapper? = null

    @Volatile
    var componentManager: ComponentManager? = null

    lateinit var appPreferences: AppPreferences
    lateinit var localUser: UserSession

    lateinit var userClient: BearerTokenAuthenticator

    lateinit var profilePictureManager: ProfilePictureManager
    lateinit var ocr: OcrService

    lateinit var analytics: AnalyticsReporter

    lateinit var pushTokenHandler: PushTokenHandler

    var contextFixDisabled: Boolean = false
    val componentManagerLock = Any()
    var injected: Boolean = false

    val bindingInflater = FactoryHolder(0, RemoveAccountBindingInflate.INSTANCE, 17)

    /**
     * Saved in instance state, so a dialog result delivered after recreation is still matched to
     * this id; it is the id that showDeleteDialog gives the dialog.
     */
    @InstanceState
    private var deleteDialogId = -1L

    override fun createBinding(): FactoryHolder = bindingInflater

    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    // Pulls the injected dependencies from the component once.
    fun inject() {
        if (!injected) {
            injected = true
            val singleton = (generatedComponent() as FragmentComponentImpl).singletonComponent
            // Every dependency is read once, under the injected guard, when the fragment first
            // attaches.
            appPreferences = singleton.appPreferencesProvider.get()
            localUser = singleton.localUserProvider.get()
            userClient = singleton.userClientProvider.get()
            singleton.storageProvider.get()
            profilePictureManager = singleton.profilePictureManagerProvider.get()
            ocr = singleton.ocrManagerProvider.get()
            analytics = singleton.analyticsProvider.get()
            pushTokenHandler = singleton.pushTokenHandlerProvider.get()
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null while detached unless the context fix is disabled; otherwise returns the
     * wrapper.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelFactory get() =
        ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /**
     * Only a confirmation from the delete dialog starts the deletion; any other result or dialog
     * id is ignored.
     */
    override fun onDialogResult(result: DialogResult, id: Long, data: Bundle?) {
        if (id == deleteDialogId && result == DialogResult.CONFIRM) {
            launchWhenCreated(false, FragmentSuspendAction(this, null, 6) as Function2<*, *, *>)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Fails if the fragment is reattached to a different activity than the one its wrapper was
        // built for.
        StateChecks.checkState(
            wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!! as FragmentRemoveAccountBinding) {
            btnRemove.setOnClickListener(DeleteClickListener(this@DeleteFragment, 0))
            header.setOnBackClickListener(DeleteClickListener(this@DeleteFragment, 1))
            // Ties the terms view to the screen's scroller for as long as the view lives.
            tos.attachToScrollView(viewLifecycleOwner, scroller)
            val privacyClicks = ViewFlows.clicks(privacy)
            privacyClicks.collectIn(viewLifecycleOwner, BoundCollector(this@DeleteFragment, 2))
        }
    }

    /**
     * A logged-out user gets a failure Result without any network call.
     */
    suspend fun requestAccountDeletion(): Result<DeleteAccountResult> {
        if (!localUser.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }
        val preferences = appPreferences
        val path = "scans/" + localUser.getObjectId()
        // Only environment ordinals 0 and 1 are mapped; any other ordinal throws from this suspend
        // function instead of returning a failure Result.
        val baseUrl = when (preferences.getEndpointEnvironment().ordinal) {
            0 -> "https://api.scan-service.example/"
            1 -> "https://api-dev.scan-service.example/"
            else -> throw NoWhenBranchMatchedException()
        }
        val url = baseUrl + path
        val builder = okhttp3.Request.Builder().url(url).headers(WebUtil.defaultHeadersBuilder().build())
        // DELETE is sent with an empty body; the path identifies the user by object id.
        builder.method("DELETE", okhttp3.internal.EMPTY_REQUEST)
        val request = builder.build()
        // Sent with the authenticated client's OkHttpClient; the outcome comes back as a Result,
        // built by the given ResponseParser.
        return WebUtil.executeWithDnsFallback(request, userClient.client, ResponseParser(3, null, 2))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    companion object {
        @JvmStatic
        fun showDeleteDialog(fragment: DeleteFragment) {
            // If there is no email, the dialog shows the literal text "unknown".
            val email = fragment.localUser.getEmail() ?: "unknown"
            val dialog = ActionDialogFragment()
            val arguments = DialogArgs(null, DialogText(email, 9)).build()
            dialog.setDialogArgs(fragment.deleteDialogId, arguments)
            dialog.showInChildManager(fragment, true)
        }

        @JvmStatic
        suspend fun deleteAccount(fragment: DeleteFragment) {
            val result = fragment.requestAccountDeletion()
            if (result.isSuccess) {
                val deleteResult = result.getOrThrow()
                AppLog.logger.info("result for delete: ok: " + deleteResult.deleted + " msg: " + deleteResult.message)
                val tokenHandler = fragment.pushTokenHandler
                val token = tokenHandler.getStoredToken()
                // The unregister update is only sent when a push token is stored.
                if (token != null) {
                    AnalyticsReporter.handleUserUpdate(tokenHandler.tracker, "Renberix#unregisterPushToken", token)
                }
                fragment.analytics.track("Account_Deleted", null, AnalyticsProvider.All)
                (fragment.analytics.mixpanel.value as MixpanelClient).instance().reset()
                fragment.analytics.clearAnalyticsData()
                fragment.profilePictureManager.deletePicture()
                fragment.ocr.clear()
                fragment.localUser.logOut(true) {}
                (fragment.activity as? HomeActivity)?.let { it.navigateToSignIn() }
            }
            // exceptionOrNull is non-null only for a failure, so at most one of the two branches
            // runs.
            val error = result.exceptionOrNull()
            if (error != null) {
                AppLog.logger.error(error, "failed to delete account")
                // If the view is already destroyed, the binding is null and the failure is only
                // logged.
                fragment.binding?.let {
                    (it as FragmentRemoveAccountBinding).showError(R.string.error_contacting_server)
                }
            }
        }
    }
}
