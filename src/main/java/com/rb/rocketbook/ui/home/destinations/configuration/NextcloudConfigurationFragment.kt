/*
 * Lets the user pick a folder on a WebDAV server as an export destination, shown as a browsable
 * tree. On attach, a lazily built component supplies storage and analytics. On each resume,
 * ensureAuthenticated either launches the login activity or builds a WebDavClient from the
 * details, whose result loginLauncher writes back. Each folder node gets a trailing create-folder
 * action child; choosing it opens NewFolderDialog, whose confirmed result creates the folder.
 * Listing and creation failures are classified and routed through handleErrors, where an
 * authorization error clears the details and restarts login; the two auth flags survive recreation
 * through the saved state.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.custom.activity.WebDAVLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import dagger.hilt.internal.GeneratedComponentManager
import dialog.MessageDialog
import unnamed.ComponentManager
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.BaseDialogFragment
import unnamed.BaseTreeDestinationFragment
import unnamed.ContextFixes
import unnamed.FragmentContextWrapper
import unnamed.DestinationStore
import unnamed.DestinationError
import unnamed.FragmentDestinationsConfigureDriveBinding
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorSource
import unnamed.FragmentComponentImpl
import unnamed.NewFolderDialog
import unnamed.InstanceState
import unnamed.StateChecks
import unnamed.TreeItem
import unnamed.ViewModelSupport
import unnamed.WebDavClient
import unnamed.WebDavCredentials
import unnamed.WebDavErrors
import unnamed.launchSafely
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show

internal class NextcloudConfigurationFragment : BaseTreeDestinationFragment(), GeneratedComponentManager<Any> {

	// region VARIABLES
	private var injectedContext: ContextWrapper? = null
	/**
	 * Read outside the lock in generatedComponent, so the write made inside the lock must be
	 * visible to other threads.
	 */
	@Volatile
	private var componentManager: ComponentManager? = null
	private var webDavClient: WebDavClient? = null
	/**
	 * True while the login activity is out; the next ensureAuthenticated clears it and leaves the
	 * screen if no token came back.
	 */
	private var authenticating = false
	/**
	 * Makes ensureAuthenticated auto-select the root only the first time credentials are complete.
	 */
	private var authenticated = false
	/**
	 * Lets getContext hand out the wrapper even when the fragment has no base context.
	 */
	private var hasParentContext = false
	private val componentLock = Any()
	/**
	 * Both onAttach overloads call inject (AndroidX's onAttach(Context) also calls the Activity
	 * overload), so this makes the second call a no-op.
	 */
	private var injected = false
	// endregion


	companion object


	// region LAMBDAS
	private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
		val data = result.data
		if (result.resultCode == Activity.RESULT_OK && data != null) {
			// Only a successful result changes details (the account, its token and the server
			// that webDavLogin hands back); a missing one becomes null and sends the next onResume
			// back to login.
			details = details.copy(
				token = data.getStringExtra("webdav_token"),
				account = data.getStringExtra("webdav_account"),
				host = data.getStringExtra("webdav_server")
			)
		}
	}
	// endregion


	// region VARIABLES - BINDING VARIABLES
	@InstanceState
	private var newItemNameDialogId = -1L
	// endregion


	// region OVERRIDE METHODS - DETAILS
    override fun getContext(): Context? {
		// Before attach this yields null, unless the context fix was disabled for the earlier
		// context.
		if (super.getContext() == null && !hasParentContext) return null
		ensureInjectedContext()
		return injectedContext
	}

	/**
	 * Wraps the inherited factory rather than replacing it, so the base behaviour stays
	 * underneath.
	 */
	override val defaultViewModelProviderFactory: ViewModelProvider.Factory
		get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

	override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
		val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
		// Views inflated from this inflater receive the fragment-aware wrapper as their context.
		return baseLayoutInflater.cloneInContext(
			FragmentContextWrapper(baseLayoutInflater, this)
		)
	}

	override fun onAttach(context: Activity) {
		super.onAttach(context)
		val current = injectedContext
		// A second attach is accepted only if it targets the same activity the existing wrapper
		// came from.
		StateChecks.checkState(
			current == null || ComponentManager.findActivity(current) === context,
			"onAttach called multiple times with different Context! Hilt Fragments should not be retained."
		)
		ensureInjectedContext()
		inject()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		ensureInjectedContext()
		inject()
	}

	/**
	 * Double-checked locking: componentManager is re-read inside the lock, so two racing threads
	 * cannot both create a manager.
	 */
	override fun generatedComponent(): Any {
		var currentManager = componentManager
		if (currentManager == null) {
			synchronized(componentLock) {
				currentManager = componentManager
				if (currentManager == null) {
					currentManager = ComponentManager(this)
					componentManager = currentManager
				}
			}
		}
		return currentManager!!.generatedComponent()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing bundle becomes an empty one, so both flags keep their false defaults.
		val bundleState = if (savedInstanceState != null) {
            Bundle(savedInstanceState)
        } else {
            Bundle()
        }

		// Only restore a flag when it was actually saved (both defaults yield the same value)
		bundleState.getBoolean("authenticating", true).also { defaultValue ->
			if (bundleState.getBoolean("authenticating", false) == defaultValue) {
				// E.g. a saved false reads false under both defaults and is assigned, while an
				// absent key reads true versus false and leaves the field untouched.
				authenticating = bundleState.getBoolean("authenticating")
			}
		}
		bundleState.getBoolean("authenticated", true).also { defaultValue ->
			if (bundleState.getBoolean(
					"authenticated",
					false
				) == defaultValue
			) {
				authenticated = bundleState.getBoolean("authenticated")
			}
		}
	}

	/**
	 * Authentication runs first, so the client exists and details are current before the view
	 * state and the pending item are handled.
	 */
	override fun onResume() {
		super.onResume()

		// Make sure the user has sufficient authentication details
		ensureAuthenticated(false)

		updateViewState()

		runPendingItem()
	}

	/**
	 * Nothing is saved until a folder is chosen and a host is known.
	 */
	override fun updateDestination() {
		// Folder must be set
		if (details.folderId == null) return
		// WebDav details cannot be empty
		if (details.host.isNullOrEmpty())
			return
		super.updateDestination()
	}

	/**
	 * Kept across recreation, which can happen while the login activity is on top.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean("authenticating", authenticating)
		outState.putBoolean("authenticated", authenticated)
	}

	override fun createRootItem(): TreeItem {
        // bits 2048 and 16384: browsable, and its own parent (the root); the main folder can be chosen.
        val element = TreeItem(
            "", TreeDestinationConfigurationFragment.Type.FOLDER, null,
            getString(R.string.destinations_main_folder), getString(R.string.destinations_main_folder),
            0, 0, 0, false, true, true, null, 18432
        )
		// The root also gets a create-folder action, so folders can be made at the top level.
		addCreateFolderAction(element)
		return element
	}

	override suspend fun loadChildren(item: TreeItem) {
		// Listing runs on IO; mapCatching then builds the children back on the caller's
		// dispatcher, so a failure there also ends up in result.
		val result = withContext(Dispatchers.IO) {
			runCatching { webDavClient!!.list(item.itemId) }
		}.mapCatching { entries ->
			entries.forEach { entry ->
				val child = TreeItem(
					entry.href.path, TreeDestinationConfigurationFragment.Type.FOLDER, null,
					"${item.value} / ${entry.name}", entry.name,
					0, 0, 0, false, true, true, item.itemId, 0
				)
				addCreateFolderAction(child)
				item.children.add(child)
			}
		}
		val error = result.exceptionOrNull()
		if (error != null) {
			// The failure is classified into one report, tracked, then acted on.
			val report = ErrorTracker(ErrorSource.CONFIG)
			val reportBuilder = DestinationError(output)
			WebDavErrors.classify(reportBuilder, error)
			report.addReport(reportBuilder.toReport())
			report.trackErrors(analytics)
			handleErrors(report)
		}
	}

	override fun onItemSelected(item: TreeItem) {
        selectItem(item, null)
		val selectedEntry = item
        // The action item's parentId is the folder it belongs to, so the dialog knows where to
        // create the folder.
        if (selectedEntry.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val parentEntry = findItem(selectedEntry.parentId)
            val dialog: BaseDialogFragment = NewFolderDialog()
            val arguments = bundleOf("title" to R.string.action_create_folder)
            // The parent folder travels with the dialog and comes back in its result
            val extras = bundleOf("parent" to parentEntry)
            dialog.setup(newItemNameDialogId, arguments, extras)
            dialog.show(this, true)
        }
		// Refreshes the confirm button after every selection, since folderId may have changed.
		updateViewState()
	}

	override fun onDialogResult(
		result: DialogResult,
		id: Long,
		extras: Bundle?
	) {
		// Acts only on a confirmed result from the new-folder dialog; a missing parent or name
		// drops it silently.
		if (id == newItemNameDialogId && result == DialogResult.CONFIRM && extras != null) {

			val parent = BundleCompat.getParcelable(
				extras,
				"parent",
				TreeItem::class.java
			)
			if (parent != null) {
				val input = extras.getString("BaseDialogFragment_result")
				if (input != null) {
					launchWhenCreated(false) {
						createFolder(
							parent,
							input
						)
					}
				}
			}
		}
	}
	// endregion


	private suspend fun createFolder(parent: TreeItem, name: String) {
		// Creation runs on IO; failures take the same error path as listing.
		val result = withContext(Dispatchers.IO) {
			runCatching { webDavClient!!.createFolder(parent.itemId, name) }
		}
		val error = result.exceptionOrNull()
		if (error != null) {
			val report = ErrorTracker(ErrorSource.CONFIG)
			val reportBuilder = DestinationError(output)
			WebDavErrors.classify(reportBuilder, error)
			report.addReport(reportBuilder.toReport())
			report.trackErrors(analytics)
			handleErrors(report)
		}
		// On failure, stops here after the error has been handled.
		val entry = result.getOrNull() ?: return
		analytics.track(getString(R.string.ep_folder), null, AnalyticsProvider.Mixpanel)
		val parentDisplayValue = parent.value
		// For a non-folder parent the last " / " segment is replaced: "Main / A" gives "Main /
		// New", and "Main" (no separator) gives "Main / New".
		val displayValue = if (parent.type == TreeDestinationConfigurationFragment.Type.FOLDER) {
			"$parentDisplayValue / ${entry.name}"
		} else {
			"${parentDisplayValue.substringBeforeLast(" / ", parentDisplayValue)} / ${entry.name}"
		}
		val folder = TreeItem(
			entry.href.path, TreeDestinationConfigurationFragment.Type.FOLDER, null,
			displayValue, entry.name,
			0, 0, 0, false, true, true, parent.itemId, 0
		)
		addCreateFolderAction(folder)
		parent.children.add(folder)
		// Reselects the parent, then selects the new folder through the callback.
		selectItem(parent) { onItemSelected(folder) }
	}

	// region FUNCTIONS - CREATE
    private fun addCreateFolderAction(item: TreeItem) {
		// The id gets the "/<CREATE_FOLDER>" suffix, so it stays apart from the folder's own id
		// while parentId points back to the folder.
		item.children.add(
			TreeItem(
				item.itemId + "/<CREATE_FOLDER>", TreeDestinationConfigurationFragment.Type.ACTION, null,
				"createFolder", getString(R.string.action_create_folder),
				0, 0, 0, false, false, false, item.itemId, 0
			)
		)
	}
	// endregion


	fun ensureAuthenticated(resetLogin: Boolean) {
		// Clearing the details makes the check below fail, so login is launched again.
		if (resetLogin)
			details = Details()
		// Returning from login: if no token arrived, the user is sent back instead of looping into
		// another login.
		if (authenticating) {
            authenticating = false
			//判断，是否有token
            if (details.token.isNullOrEmpty()) {
                navigateUp()
                return
            }
        }
        val account = details.account
        val token = details.token
        val host = details.host
        //是否，有account
        if (account.isNullOrEmpty()
            || token.isNullOrEmpty()
            || host.isNullOrEmpty()
        ) {

            // Set before launching, so the next resume knows it is returning from login.
            authenticating = true

            //启动一个activity 对服务器进行认证
            val intent = Intent(
                requireContext(),
                WebDAVLoginActivity::class.java
            ).putExtra("webdav_activity_title", getString(R.string.destinations_output_nextcloud))
            // The launcher is cast so it fits launchSafely's generic parameter.
            @Suppress("UNCHECKED_CAST")
            launchSafely(loginLauncher as ActivityResultLauncher<Any?>, requireContext(), intent)

            return
        }
        // A new client is built on every call from the current credentials.
        webDavClient = WebDavClient(
            host,
            WebDavCredentials(account, token)
        )

		if (!authenticated) {
			authenticated = true
			// Selecting the root once starts the first tree load.
			onItemSelected(
				rootItem
			)
		}
	}

	fun inject() {
		if (injected) return
		injected = true
		// The component is cast to its concrete type to reach the singleton providers.
		val component = generatedComponent() as FragmentComponentImpl
		storage = component.singletonComponent.storageProvider.get()
		analytics = (component.singletonComponent.analyticsProvider.get()) as AnalyticsReporter
	}

	private fun ensureInjectedContext() {
		if (injectedContext == null) {
			// Created only once; hasParentContext is computed from that same first base context.
			injectedContext = FragmentContextWrapper(super.getContext(), this)
			hasParentContext = ContextFixes.isContextFixDisabled(super.getContext())
		}
	}

	private fun handleErrors(report: ErrorTracker) {
		// Precedence: an authorization error restarts login, then an invalid destination, and
		// otherwise only the first report is shown in a dialog.
		when {
			report.hasErrors(ErrorKind.AUTHORIZATION) -> ensureAuthenticated(true)

			report.hasErrors(ErrorKind.INVALID_DESTINATION) -> showError(R.string.error_invalid_destination)

			else -> report.getReports().firstOrNull()?.let { error ->
				MessageDialog().apply {
					setup(-1L, bundleOf("title" to getString(R.string.error_title), "message" to error.getMessage(requireContext())))
				}.show(requireActivity())
			}
		}
	}

	private fun updateViewState() {
		// Does nothing while there is no view binding; the confirm button is enabled only once a
		// folder is chosen.
		_binding?.let { viewBinding ->
			val driveBinding = viewBinding as FragmentDestinationsConfigureDriveBinding
			setResultDestination(storage, driveBinding.header)
			driveBinding.confirmButton.isEnabled = details.folderId != null
		}
	}
}
