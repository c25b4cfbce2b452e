package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation

// What the destination configuration flow (ConfigurationFragment, ChooseDestinationFragment and the
// configuration screens) calls under the names it uses.

/** The navigation action to an output's configuration screen, with the arguments that screen reads. */
class DestinationAction(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

/**
 * MediaHelper's companion destinationNavAction / destinationNavActionWithDefaults (MediaHelper, an
 * R8-merged class, stays out of the build): the action to the output's configuration screen.
 */
object DestinationActions {
    /**
     * The output strings must match the ones in configure exactly, including case. An unknown
     * output returns null with no bundle written.
     */
    @JvmStatic
    @JvmOverloads
    fun create(output: String, icon: String?, details: Details? = Details(), override: Boolean = true): DestinationAction? {
        val action = when (output) {
            "Evernote" -> DestinationAction(R.id.action_nav_destination_evernote)
            "Trello" -> DestinationAction(R.id.action_nav_destination_trello)
            "Google Drive" -> DestinationAction(R.id.action_nav_destination_google_drive)
            "OneNote" -> DestinationAction(R.id.action_nav_destination_onenote)
            "Todoist" -> DestinationAction(R.id.action_nav_destination_todoist)
            "OneDrive" -> DestinationAction(R.id.action_nav_destination_onedrive)
            "Dropbox" -> DestinationAction(R.id.action_nav_destination_dropbox)
            "Slack" -> DestinationAction(R.id.action_nav_destination_slack)
            "Email" -> DestinationAction(R.id.action_nav_destination_email)
            "Nextcloud" -> DestinationAction(R.id.action_nav_destination_nextcloud)
            "Asana" -> DestinationAction(R.id.action_nav_destination_asana)
            "Gallery" -> DestinationAction(R.id.action_nav_destination_gallery)
            "Box" -> DestinationAction(R.id.action_nav_destination_box)
            else -> null
        }
        action?.arguments?.let { bundle ->
            bundle.putString("icon", icon)
            bundle.putString("output", output)
            bundle.putBoolean("override", override)
            bundle.putParcelable("details", details ?: Details())
        }
        return action
    }
}

object NavHelpers {
    fun bundleFrom(vararg values: Pair<String, Any?>): Bundle = bundleOf(*values)

    fun navControllerOf(fragment: Fragment): NavController = fragment.findNavController()
}

fun NavController.navigateTo(actionId: Int, arguments: Bundle?, options: NavOptions?, extras: Navigator.Extras?) =
    navigate(actionId, arguments, options, extras)

fun AppLogger.logFailure(t: Throwable, message: String) = error(t, message)

object BindingExtensions {
    fun context(binding: ViewBinding): Context = binding.root.context
}

object LifecycleUtils {
    /** Runs [block] once the owner's lifecycle is at least [state] (androidx launchWhenX). */
    fun launchWhen(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit): Job =
        LifecycleLaunch.launchAtLeast(owner, state, block)
}

/**
 * The configuration screen's account state once resumed: the footer warns while the destination
 * can't be sent to, and OneNote/OneDrive offer their reconnect action in it.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DestinationResumeState(
    binding: ConfigurationBinding,
    authorized: Boolean,
    reconnectAction: View.OnClickListener?,
    needsReconnect: Boolean,
    completion: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    binding.actions.container.isVisible = !authorized
    binding.actions.reconnectButton.isVisible = needsReconnect
    binding.actions.reconnectButton.setOnClickListener(reconnectAction)
}

/** A folder card bound to a destination. */
class FolderPresenter(@JvmField val binding: FolderItemBinding, private val destination: Destination) {
    fun bind() = binding.bindDestination(destination)
}

fun ViewBindings.iconTitle(icon: String): Int = iconStringRes(icon)

fun ViewBindings.createFolderPresenter(binding: FolderItemBinding, destination: Destination) = FolderPresenter(binding, destination)

fun ViewBindings.outputLabel(output: String): Int = output.getOutputLabel()

/** Where the destination sends to, as shown on its configuration screen: the folder, list or recipients. */
fun ViewBindings.locationLabel(context: Context, destination: Destination): String =
    destination.details.value ?: context.getString(destination.output.getOutputLabel())
