/*
 * Lets the user pick an existing Evernote notebook, or create one, as the destination, shown as a
 * tree under a single root. Each onResume calls refreshAuthState, which starts Evernote sign-in
 * while details lack a token or host, and once signed in selects the root. loadChildren fills in
 * account info first, then lists notebooks through the note store client and adds each one under
 * the parent. Picking the create action opens a name dialog, and onDialogResult hands the name and
 * parent to createNotebook. The details object and the two auth flags are shared state, and the
 * flags survive recreation through the saved instance state.
 */
package com.rb.rocketbook.ui.home.destinations.configuration

import android.net.Uri
import android.os.Bundle
import com.evernote.client.android.EvernoteSession
import com.evernote.edam.error.EDAMSystemException
import com.evernote.edam.error.EDAMUserException
import com.evernote.thrift.TException
import com.evernote.thrift.transport.TTransportException
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type.ACTION
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment.Type.FOLDER
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.core.os.BundleCompat
import com.evernote.edam.type.Notebook
import extensions.mapCatchingOn
import unnamed.AppLog
import unnamed.BaseTreeDestinationFragment
import unnamed.BundleFactory
import unnamed.DialogHelper
import unnamed.DialogResult
import unnamed.NewFolderDialog
import unnamed.SavedField
import unnamed.TreeItem
import unnamed.bindDestinationHeader
import unnamed.destination
import unnamed.launchWhenCreated
import unnamed.setup
import unnamed.show
import unnamed.trackCreated

class EvernoteConfigurationFragment : BaseTreeDestinationFragment() {
  /**
   * Single shared session that is used both to authenticate and to build the user-store and
   * note-store clients.
   */
  val evernoteSession = EvernoteSession.getInstance()

  @field:SavedField
  private var newItemNameDialogId = -1L
  /**
   * While details have no token, this stops authentication from launching twice.
   */
  private var authenticating = false
  /**
   * Makes sure the root is selected only once after sign-in is detected.
   */
  private var authenticated = false

  /**
   * Saving is skipped until a notebook id has been chosen.
   */
  override fun updateDestination() {
    if (!details.folderId.isNullOrEmpty()) {
      super.updateDestination()
    }
  }

  /**
   * The root's id "0" matches the parentId of its single action child, so onItemSelected can find
   * the root as the parent for a new notebook.
   */
  override fun createRootItem(): TreeItem = TreeItem(
      itemId = "0",
      type = FOLDER,
      value = "",
      displayValue = ""
  ).apply {
    children.add(
        TreeItem(
            itemId = "0/<CREATE_NOTEBOOK>",
            type = ACTION,
            value = "createFolder",
            displayValue = getString(R.string.action_create_notebook),
            parentId = "0"
        )
    )
  }

  /**
   * Every item is selected first; only ACTION items also open the name dialog, and the confirm
   * button is refreshed for all types.
   */
  override fun onItemSelected(item: TreeItem) {
    selectItem(item, null)
    when (item.type) {
      ACTION -> NewFolderDialog().apply {
        val parent = findItem(item.parentId)
        val arguments = BundleFactory(null) { }.build()
        // The parent item travels in the callback bundle so it comes back in onDialogResult's
        // data.
        val callbackData = BundleFactory(null) { putParcelable("parent", parent) }.build()
        setup(newItemNameDialogId, arguments, callbackData)
        show(this@EvernoteConfigurationFragment, true)
      }
      else -> Unit
    }
    updateConfirmButton()
  }

  /**
   * Nothing happens for other ids, a non-CONFIRM result, a missing parent or a null name.
   */
  override fun onDialogResult(result: DialogResult, id: Long, data: Bundle?) {
    when (id) {
      newItemNameDialogId -> {
        if (result == DialogResult.CONFIRM) {
          data?.run {
            val parent = BundleCompat.getParcelable(this, "parent", TreeItem::class.java) ?: return@run
            val name = this.getString("BaseDialogFragment_result")
            if (name != null) {
              launchWhenCreated(false) { createNotebook(parent, name) }
            }
          }
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val state = savedInstanceState?.let { Bundle(it) } ?: Bundle()
    // Only restore the flags that were actually saved
    if (state.getBoolean("authenticating", false) == state.getBoolean("authenticating", true)) {
      // A missing key returns false with default false and true with default true, so the values
      // differ and the field keeps its initial false; a stored value comes back the same under
      // both defaults.
      authenticating = state.getBoolean("authenticating")
    }
    if (state.getBoolean("authenticated", false) == state.getBoolean("authenticated", true)) {
      authenticated = state.getBoolean("authenticated")
    }
  }

  override fun onResume() {
    super.onResume()
    // Checking on every resume means the token in details is checked again each time this screen
    // returns.
    refreshAuthState(false)
    updateConfirmButton()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    with(outState) {
      putBoolean("authenticating", authenticating)
      putBoolean("authenticated", authenticated)
    }
  }

  fun createFolder(name: String) {
    launchWhenCreated(false) { createNotebook(rootItem, name) }
  }

  /**
   * Returns before any listing if details have no host or token, after the account-info lookup has
   * run.
   */
  override suspend fun loadChildren(parent: TreeItem) {
    fetchAccountInfo()
    val host = details.host ?: return
    val token = details.token ?: return
    val noteStoreClient = evernoteSession.getEvernoteClientFactory()
        .getNoteStoreClient(host, token)
    // The network call runs on IO, and each notebook becomes a FOLDER child keyed by its guid.
    withContext(Dispatchers.IO) { runCatching { noteStoreClient.listNotebooks() } }
        .mapCatchingOn(Dispatchers.Default) { notebooks -> notebooks.onEach {
          relinkItem(parent, TreeItem(itemId = it.guid, type = FOLDER, value = it.name, displayValue = it.name,
              browsable = false, parentId = parent.itemId)) } }
        .onFailure { ex ->
      when (ex) {
        is EDAMUserException -> {
          when (ex.errorCode.value) {
            // Code 9 is handled as expired authorization: it is tracked, then
            // refreshAuthState(true) wipes details and the flags and starts a new sign-in.
            9 -> {
              val message = ex.message ?: "Auth expired"
              AppLog.e(ex, "Error retrieving notebooks. Auth expired")
              analytics.trackDestinationError(output, "authorization", message)
              refreshAuthState(true)
            }
            else -> {
              AppLog.e(ex, "EDAMUserException")
            }
          }
        }
        is TTransportException -> {
          val message = ex.message ?: "TTransportException"
          AppLog.e(ex, "TTransportException Evernote")
          analytics.trackDestinationError(output, "timeout", message)
          showError(R.string.error_contacting_server)
        }
        is TException -> {
          AppLog.e(ex, "TException Evernote")
          showError(R.string.error_contacting_server)
        }
        is EDAMSystemException -> {
          AppLog.e(ex, "EDAMSystemException Evernote")
          showError(R.string.error_contacting_server)
        }
        else -> {
          AppLog.e(ex, "Exception")
          showError(R.string.error_contacting_server)
        }
      }
    }.getOrNull() ?: return

    withContext(Dispatchers.IO) { runCatching { noteStoreClient.listLinkedNotebooks() } }
        .mapCatchingOn(Dispatchers.Default) { notebooks -> notebooks }
        .onFailure {
      // A failure here is only logged and shows the user nothing.
      AppLog.e(it, "failed to list linked notebooks")
    }
  }

  /**
   * With clear set, the token, host and chosen folder are dropped with the flags, which forces a
   * fresh sign-in.
   */
  private fun refreshAuthState(clear: Boolean) {
    if (clear) {
      details = Details()
      authenticating = false
      authenticated = false
    }

    val token = details.token
    val host = details.host

    val signedIn = !token.isNullOrEmpty() && !host.isNullOrEmpty()
    if (!signedIn) {
      if (authenticating) return
      authenticating = true

      // Logging out first means authenticate starts from a signed-out session.
      if (evernoteSession.isLoggedIn) {
        evernoteSession.logOut()
      }

      launchWhenCreated(false) {
        evernoteSession.authenticate(requireActivity())
      }
    } else if (!authenticated) {
      authenticated = true
      // Selecting the root also refreshes the confirm button through onItemSelected.
      onItemSelected(rootItem)
    }
  }

  /**
   * Runs only when account or kind is still missing, and queries the user store at a fixed HTTPS
   * endpoint with the current token.
   */
  private suspend fun fetchAccountInfo() {
    val account = details.account
    val kind = details.kind
    if (!account.isNullOrEmpty() && !kind.isNullOrEmpty()) return

    val userInfoUrl = Uri.Builder()
        .scheme("https")
        .authority("www.evernote.com")
        .path("/edam/user")
        .build()
        .toString()

    val userStoreClient = evernoteSession.getEvernoteClientFactory()
        .getUserStoreClient(userInfoUrl, details.token)

    withContext(Dispatchers.IO) { runCatching { userStoreClient.getUser() } }
        .onFailure { AppLog.e(it, "Failed to get Evernote account info") }
        .onSuccess { info ->
          val accountName = if (info.isSetBusinessUserInfo) info.businessUserInfo.businessName else info.name
          val accountKind = if (info.isSetBusinessUserInfo) "business" else "personal"

          details = details.copy(
              account = accountName,
              kind = accountKind
          )

          updateConfirmButton()
        }
  }

  private fun updateConfirmButton() {
    _binding?.run {
      bindDestinationHeader(destination, header)
      // Uses the same condition as updateDestination, so confirming is possible only once a
      // notebook id exists.
      confirmButton.isEnabled = !details.folderId.isNullOrEmpty()
    }
  }

  /**
   * The notebook is created remotely first; only on success is it added under dc locally and
   * selected, with no reload of the tree.
   */
  private suspend fun createNotebook(dc: TreeItem, name: String) {
    val host = details.host ?: return
    val token = details.token ?: return
    val noteStoreClient = evernoteSession.getEvernoteClientFactory()
        .getNoteStoreClient(host, token)
    val notebook = Notebook().apply {
      this.name = name
      // An empty id or the root id gives a notebook with no stack.
      stack = dc.itemId.takeUnless { it.isEmpty() || it == rootItem.itemId }
    }
    val result = withContext(Dispatchers.IO) { runCatching { noteStoreClient.createNotebook(notebook) } }
    result.onSuccess {
      analytics.trackCreated(R.string.ep_notebook, output)
    }.onFailure { ex ->
      when (ex) {
        is EDAMUserException -> {
          val parameter = ex.parameter
          // Only error code 10 on the parameter "Notebook.name" shows the duplicate-name message;
          // other user errors show no message.
          if (ex.errorCode.value == 10 && parameter == "Notebook.name") {
            _binding?.let { DialogHelper.showMessage(it, R.string.new_item_creation_error_duplicated) }
          }
        }
        is UnknownHostException -> {
          AppLog.e(ex, "see if UnknownHostException if caught")
          _binding?.let { DialogHelper.showMessage(it, R.string.error_internet_connection) }
        }
        is TTransportException -> {
          AppLog.d("see if 'no type' if caught")
          _binding?.let { DialogHelper.showMessage(it, R.string.error_contacting_server) }
        }
        else -> {
          AppLog.d("see if 'no type' if caught")
          _binding?.let { DialogHelper.showMessage(it, R.string.error_contacting_server) }
        }
      }
    }
    // On failure the tree is left unchanged.
    val created = result.getOrNull() ?: return
    val item = TreeItem(
        itemId = created.guid,
        type = FOLDER,
        value = created.name,
        displayValue = created.name,
        browsable = false,
        parentId = dc.itemId
    )
    dc.children.add(item)
    // The callback then selects the new item through onItemSelected, which also refreshes the
    // confirm button.
    selectItem(dc) { onItemSelected(item) }
  }

  companion object
}
