package com.rb.rocketbook.ui.home.destinations.configuration

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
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
import unnamed.ActivityComponentManager
import unnamed.AnalyticsReporter
import unnamed.BaseDialogFragment
import unnamed.BundleFactory as BundleBuilder
import unnamed.BundleUtils
import android.content.ContextWrapper as ComponentContextWrapper
import dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper as ComponentContextWrapper
import unnamed.DataProvider
import unnamed.DestinationsConfigureDriveBinding
import unnamed.DialogFactory
import unnamed.DialogResult
import unnamed.ErrorKind
import unnamed.ErrorMapper
import unnamed.ErrorReportBuilder
import unnamed.ErrorSource
import unnamed.FragmentComponentImpl
import unnamed.GeneratedComponentManager
import unnamed.InstanceState
import unnamed.Preconditions
import unnamed.ScanLauncher
import unnamed.TextInputDialog
import unnamed.TreeItem
import unnamed.ViewModelFactories
import unnamed.WebDavClient
import unnamed.WebDavCredentials
import unnamed.launchSafely
import unnamed.mapCatchingOn

internal class NextcloudConfigurationFragment : BaseTreeDestinationFragment(), GeneratedComponentManager<Any> {

	// region VARIABLES
	private var injectedContext: ComponentContextWrapper? = null
	@Volatile
	private var componentManager: ActivityComponentManager? = null
	private var webDavClient: WebDavClient? = null
	private var authenticating = false
	private var authenticated = false
	private var hasParentContext = false
	private val componentLock = Any()
	private var injected = false
	// endregion


	companion object


	// region LAMBDAS
	private val loginLauncher = registerForActivityResult(ScanLauncher(7)) { result ->
		val uri = result.data?.data
		if (result.resultCode == Activity.RESULT_OK && uri != null) {
			// Only a successful result with a data URI changes details; a missing query parameter
			// becomes null and sends the next onResume back to login.
			details = details.copy(
				token = uri.getQueryParameter(AccountManager.KEY_AUTHTOKEN),
				account = uri.getQueryParameter(AccountManager.KEY_ACCOUNT_NAME),
				host = uri.getQueryParameter("host")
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
		// With no base context and no parent-context allowance, report null rather than build a
		// wrapper around a null context.
		if (super.getContext() == null && !hasParentContext) return null
		ensureInjectedContext()
		return injectedContext
	}

	override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
		return ViewModelFactories.createFragmentFactory(this, super.getDefaultViewModelProviderFactory())
	}

	override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
		val baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
		return baseLayoutInflater.cloneInContext(
			ComponentContextWrapper(baseLayoutInflater, this)
		)
	}

	override fun onAttach(context: Activity) {
		super.onAttach(context)
		val current = injectedContext
		// The wrapper built on first attach is kept for the fragment's life, so a re-attach must
		// target the same activity or the wrapper would point at a stale one.
		Preconditions.checkState(
			current == null || ActivityComponentManager.unwrapContext(current) === context,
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

	override fun generatedComponent(): Any {
		// Double-checked locking creates exactly one manager; @Volatile on the field lets a thread
		// that skips the lock see the fully built manager.
		var currentManager = componentManager
		if (currentManager == null) {
			synchronized(componentLock) {
				currentManager = componentManager
				if (currentManager == null) {
					currentManager = ActivityComponentManager(this)
					componentManager = currentManager
				}
			}
		}
		return currentManager!!.generatedComponent()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A null state becomes an empty Bundle, so every probe below finds no key and both flags
		// keep their current values.
		val bundleState = if (savedInstanceState != null) {
            Bundle(savedInstanceState)
        } else {
            Bundle()
        }

		// Only restore a flag when it was actually saved (both defaults yield the same value)
		bundleState.getBoolean("authenticating", true).also { defaultValue ->
			if (bundleState.getBoolean("authenticating", false) == defaultValue) {
				// Reached only when the key was saved, so a missing key leaves the field at its
				// current value instead of resetting it to false.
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

	override fun onResume() {
		super.onResume()

		// Make sure the user has sufficient authentication details
		ensureAuthenticated(false)

		updateViewState()

		launchNextStep()
	}

	override fun updateDestination() {
		// Folder must be set
		if (details.folderId == null) return
		// WebDav details cannot be empty
		if (details.host.isNullOrEmpty())
			return
		super.updateDestination()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean("authenticating", authenticating)
		outState.putBoolean("authenticated", authenticated)
	}

	override fun createRootItem(): TreeItem {
        val element = TreeItem(
            id = "",
            type = TreeDestinationConfigurationFragment.Type.FOLDER,
            displayValue = getString(R.string.destinations_main_folder),
            name = ""
        )
		addCreateFolderAction(element)
		return element
	}

	override suspend fun loadChildren(item: TreeItem) {
		val result = withContext(Dispatchers.IO) {
			runCatching { webDavClient!!.list(item.id) }
		}.mapCatchingOn(Dispatchers.Default) { entries ->
			entries.forEach { entry ->
				val child = TreeItem(
					id = entry.href.path,
					type = TreeDestinationConfigurationFragment.Type.FOLDER,
					displayValue = "${item.displayValue} / ${entry.name}",
					name = entry.name,
					parentId = item.id
				)
				addCreateFolderAction(child)
				item.children.add(child)
			}
		}
		val error = result.exceptionOrNull()
		if (error != null) {
			val report = ErrorTracker(ErrorSource.CONFIG)
			val reportBuilder = ErrorReportBuilder(destination)
			ErrorMapper.map(reportBuilder, error)
			report.addReport(reportBuilder.build())
			report.trackErrors(analytics)
			handleErrors(report)
		}
	}

	override fun onItemSelected(item: TreeItem) {
        onItemClicked(item, null)
		val selectedEntry = item
        if (selectedEntry.type == TreeDestinationConfigurationFragment.Type.ACTION) {
            val parentEntry = findItem(selectedEntry.parentId)
            val dialog: BaseDialogFragment = TextInputDialog()
            val arguments = BundleBuilder(null) { bundle ->
                bundle.putInt("title", R.string.action_create_folder)
            }.build()
            // The parent folder travels with the dialog and comes back in its result
            val extras = BundleBuilder(null) { bundle ->
                bundle.putParcelable("parent", parentEntry)
            }.build()
            dialog.setup(newItemNameDialogId, arguments, extras)
            dialog.show(this, true)
        }
		updateViewState()
	}

	override fun onDialogResult(
		result: DialogResult,
		id: Long,
		extras: Bundle?
	) {
		// Confirmed text and the parent that travelled in extras are both required; anything else
		// is ignored.
		if (id == newItemNameDialogId && result == DialogResult.CONFIRM && extras != null) {

			val parent = BundleUtils.get(
				extras,
				"parent",
				TreeItem::class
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
		val result = withContext(Dispatchers.IO) {
			runCatching { webDavClient!!.createFolder(parent.id, name) }
		}
		val error = result.exceptionOrNull()
		if (error != null) {
			val report = ErrorTracker(ErrorSource.CONFIG)
			val reportBuilder = ErrorReportBuilder(destination)
			ErrorMapper.map(reportBuilder, error)
			report.addReport(reportBuilder.build())
			report.trackErrors(analytics)
			handleErrors(report)
		}
		val entry = result.getOrNull() ?: return
		analytics.logEvent(R.string.ep_folder, destination)
		val parentDisplayValue = parent.displayValue
		// For a non-folder parent the last " / " segment is dropped, e.g. "Main / A / B" plus
		// "New" gives "Main / A / New"; with no separator the whole value is kept.
		val displayValue = if (parent.isFolder) {
			"$parentDisplayValue / ${entry.name}"
		} else {
			"${parentDisplayValue.substringBeforeLast(" / ", parentDisplayValue)} / ${entry.name}"
		}
		val folder = TreeItem(
			id = entry.href.path,
			type = TreeDestinationConfigurationFragment.Type.FOLDER,
			displayValue = displayValue,
			name = entry.name,
			parentId = parent.id
		)
		addCreateFolderAction(folder)
		parent.children.add(folder)
		// Reopens the parent, then selects the new folder once its children are shown.
		onItemClicked(parent) { onItemSelected(folder) }
	}

	// region FUNCTIONS - CREATE
    private fun addCreateFolderAction(item: TreeItem) {
		item.children.add(
			TreeItem(
				id = item.id + "/<CREATE_FOLDER>",
				type = TreeDestinationConfigurationFragment.Type.ACTION,
				displayValue = "createFolder",
				name = getString(R.string.action_create_folder),
				parentId = item.id
			)
		)
	}
	// endregion


	fun ensureAuthenticated(resetLogin: Boolean) {
		// Clearing all details, including the folder, forces a fresh login; authorization errors
		// call this with true.
		if (resetLogin)
			details = Details()
		// Set only when a login was launched; by onResume the result callback has already updated
		// details, so a still-empty token means the login was abandoned and the screen closes.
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

            // Raised before launching so the next onResume treats the return as the end of a login
            // attempt; it is saved with instance state to survive recreation.
            authenticating = true

            //启动一个activity 对服务器进行认证
            val intent = Intent(
                requireContext(),
                WebDAVLoginActivity::class.java
            ).putExtra("webdav_activity_title", getString(R.string.destinations_output_nextcloud))
            loginLauncher.launchSafely(requireContext(), intent)

            return
        }
        webDavClient = WebDavClient(
            host,
            WebDavCredentials(account, token)
        )

		// Selects the root once; the flag is restored from saved state, so recreation does not
		// reload the tree.
		if (!authenticated) {
			authenticated = true
			onItemSelected(
				rootItem
			)
		}
	}

	fun inject() {
		// Both onAttach overloads call this, and the framework's onAttach(Context) also calls
		// onAttach(Activity), so the flag keeps injection to once per instance.
		if (injected) return
		injected = true
		val component = generatedComponent() as FragmentComponentImpl
		output = (component.component.dataProvider.get()) as DataProvider
		analytics = (component.component.analyticsReporter.get()) as AnalyticsReporter
	}

	private fun ensureInjectedContext() {
		if (injectedContext == null) {
			injectedContext = ComponentContextWrapper(super.getContext(), this)
			hasParentContext = BundleUtils.isGetContextFixDisabled(super.getContext())
		}
	}

	private fun handleErrors(report: ErrorTracker) {
		when {
			// Authorization is checked first, so a report holding both kinds restarts login rather
			// than flagging the destination.
			report.hasErrors(ErrorKind.AUTHORIZATION) -> ensureAuthenticated(true)

			report.hasErrors(ErrorKind.INVALID_DESTINATION) -> showInvalidDestination(true)

			else -> report.getReports().firstOrNull()?.let { error ->
				DialogFactory.create(error.build(requireContext())).show(this, true)
			}
		}
	}

	private fun updateViewState() {
		binding?.let { viewBinding ->
			val driveBinding = viewBinding as DestinationsConfigureDriveBinding
			setResultDestination(storage, driveBinding.destinationLabel)
			driveBinding.confirmButton.isEnabled = details.folderId != null
		}
	}
}
