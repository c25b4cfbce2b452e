package com.rb.rocketbook.ui.home.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.rb.rocketbook.R
import com.rb.rocketbook.core.LocalUser
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.model.serverResponses.DeleteAccountResult
import com.rb.rocketbook.ui.home.HomeActivity
import okhttp3.RequestBody
import unnamed.ActionCallback
import unnamed.Analytics
import unnamed.AnalyticsProvider
import unnamed.ApiRequests
import unnamed.AppPreferences
import unnamed.BindingFragment
import unnamed.BindingInflater
import unnamed.BoundCollector
import unnamed.ComponentHolder
import unnamed.ComponentManager
import unnamed.ConfirmDialog
import unnamed.ContextFixes
import unnamed.DeleteClickListener
import unnamed.DeleteFragmentInjector
import unnamed.DialogArgs
import unnamed.DialogResult
import unnamed.DialogText
import unnamed.FlowCollection
import unnamed.FragmentComponent
import unnamed.FragmentContextWrapper
import unnamed.FragmentRemoveAccountBinding
import unnamed.FragmentSuspendAction
import unnamed.Logger
import unnamed.OcrService
import unnamed.PushTokenHandler
import unnamed.RemoveAccountBindingInflate
import unnamed.ResponseParser
import unnamed.SaveState
import unnamed.Snackbars
import unnamed.StateChecks
import unnamed.UserHttpClient
import unnamed.UserSession
import unnamed.ViewFlows
import unnamed.ViewModelFactory
import unnamed.ViewModelSupport

/**
 * Screen for removing the account: asks for confirmation, sends the delete request, then clears
 * local user data and signs out.
 */
class DeleteFragment : BindingFragment(1), ComponentHolder {
    var componentContext: FragmentContextWrapper? = null

    @Volatile
    var componentManager: ComponentManager? = null

    lateinit var appPreferences: AppPreferences
    lateinit var localUser: UserSession

    lateinit var userClient: UserHttpClient

    lateinit var profilePictureManager: ProfilePictureManager
    lateinit var ocr: OcrService

    lateinit var analytics: Analytics

    lateinit var pushTokenHandler: PushTokenHandler

    var contextFixDisabled: Boolean = false
    val componentManagerLock = Any()
    var injected: Boolean = false

    val bindingInflater = BindingInflater(0, RemoveAccountBindingInflate.INSTANCE, 17)

    /**
     * Saved across recreation, so a confirmation that arrives after a restart still matches this
     * dialog. -1 means none has been shown yet.
     */
    @SaveState
    private var deleteDialogId = -1L

    override fun provideBindingInflater(): BindingInflater = bindingInflater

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
            val singleton = (generatedComponent() as DeleteFragmentInjector as FragmentComponent).singleton
            appPreferences = singleton.appPreferencesProvider.get() as AppPreferences
            localUser = singleton.localUserProvider.get() as UserSession
            userClient = singleton.userClientProvider.get() as UserHttpClient
            singleton.storageProvider.get()
            profilePictureManager = singleton.profilePictureManagerProvider.get() as ProfilePictureManager
            ocr = singleton.ocrProvider.get() as OcrService
            analytics = singleton.analyticsProvider.get() as Analytics
            pushTokenHandler = singleton.pushTokenHandlerProvider.get() as PushTokenHandler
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

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelFactory =
        ViewModelSupport.factoryFor(this, super.getDefaultViewModelProviderFactory())

    override fun onDialogResult(result: DialogResult, id: Long, data: Bundle?) {
        // Ignores results from other dialogs and any choice other than confirm.
        if (id == deleteDialogId && result == DialogResult.CONFIRM) {
            runAction(false, FragmentSuspendAction(this, null, 6))
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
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
            tos.attachToScrollView(viewLifecycleOwner, scroller)
            val privacyClicks = ViewFlows.clicks(privacy)
            FlowCollection.collectWhileStarted(privacyClicks, viewLifecycleOwner, BoundCollector(this@DeleteFragment, 2))
        }
    }

    suspend fun requestAccountDeletion(): Result<DeleteAccountResult> {
        // Fails without a network call when there is no logged-in user.
        if (!localUser.isLoggedIn()) {
            return Result.failure(LocalUser.UserNotLoggedInException())
        }
        val preferences = appPreferences
        val path = "scans/" + localUser.userId()
        // Only the first two environment ordinals map to a host. Any other value throws instead of
        // returning a failure.
        val baseUrl = when (preferences.environment().ordinal) {
            0 -> "https://api.scan-service.example/"
            1 -> "https://api-dev.scan-service.example/"
            else -> throw NoWhenBranchMatchedException()
        }
        val url = baseUrl + path
        val api = ApiRequests.INSTANCE
        val builder = ApiRequests.newBuilder(url, ApiRequests.defaultHeaders())
        // DELETE is sent with an empty body, since the user path alone identifies the target.
        builder.method("DELETE", RequestBody.EMPTY)
        val request = builder.build()
        // The outcome comes back as a Result, so the caller branches on success or failure instead
        // of catching.
        return api.execute(request, userClient.client, ResponseParser(3, null, 2))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    companion object {
        @JvmStatic
        fun showDeleteDialog(fragment: DeleteFragment) {
            // With no stored email, the dialog text shows "unknown" instead.
            val email = fragment.localUser.email() ?: "unknown"
            val dialog = ConfirmDialog()
            val arguments = DialogArgs(null, DialogText(email, 9)).toBundle()
            dialog.setup(fragment.deleteDialogId, arguments)
            dialog.showFor(fragment, true)
        }

        @JvmStatic
        suspend fun deleteAccount(fragment: DeleteFragment) {
            (fragment.analytics.sdkHolder.instance as ActionCallback).target().reset()
            val result = fragment.requestAccountDeletion()
            if (result.isSuccess) {
                val deleteResult = result.getOrThrow()
                // Logs the server's deleted flag and message. A success result does not depend on
                // deleted being true.
                Logger.tree.info("result for delete: ok: " + deleteResult.deleted + " msg: " + deleteResult.message)
                val tokenHandler = fragment.pushTokenHandler
                // The push token is unregistered only when one exists, and before sign-out clears
                // the session.
                val token = tokenHandler.token()
                if (token != null) {
                    Analytics.callMethod(tokenHandler.target, "Renberix#unregisterPushToken", token)
                }
                // Logged before clearUser, so the event is recorded while the user identity is
                // still set.
                fragment.analytics.logEvent("Account_Deleted", null, AnalyticsProvider.All)
                (fragment.analytics.sdkHolder.instance as ActionCallback).target().reset()
                fragment.analytics.clearUser()
                // Local cleanup order: analytics user, profile picture, OCR data, then session
                // sign-out. Navigation comes last.
                fragment.profilePictureManager.deletePicture()
                fragment.ocr.clear()
                UserSession.signOut(fragment.localUser)
                (fragment.activity as? HomeActivity)?.let { HomeActivity.navigateToSignIn(it) }
            }
            // Only a failure reaches here, because success yields no exception.
            val error = result.exceptionOrNull()
            if (error != null) {
                Logger.tree.error(error, "failed to delete account")
                // The view may be gone by the time the request finishes. The error is shown only
                // if the binding still exists.
                fragment.binding?.let {
                    Snackbars.showError(it as FragmentRemoveAccountBinding, R.string.error_contacting_server)
                }
            }
        }
    }
}
