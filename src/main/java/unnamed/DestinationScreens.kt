package unnamed

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import logging.Logger

// What the destination screens (ui/home/destinations) call on the store, the folder cards and the
// fragment base, under the names they use.

/** The destination stored under this icon, or an e-mail destination for an icon not configured yet. */
fun DestinationStore.loadDestination(icon: String): Destination = createDestination(icon, Destination.Output.Email, Details())

/** A new destination of [output] for the icon, with [details]; it isn't stored. */
fun DestinationStore.buildDestination(icon: String, output: String, details: Details): Destination =
    Destination(icon, output, Destination.FileType.PDF, details = details)

val DestinationStore.allDestinations: ArrayList<Destination> get() = ArrayList(getAllDestinations())

/** Removes every stored destination that [predicate] accepts; their icons fall back to the default. */
fun DestinationStore.deleteDestinations(predicate: (Destination) -> Boolean) {
    getAllDestinations().filter(predicate).forEach { PreferenceMaps.remove(context, "${id}_destinations", it.icon) }
}

private object PreferenceMaps {
    fun remove(context: Context, name: String, key: String) {
        PrefsFactory.openEncrypted(context, name, true).edit().remove(key).commit()
    }
}

/** Navigates by an action of the current graph; a failure is logged (BaseBusyFragment.navigate). */
fun BaseBusyFragment.display(actionId: Int) = navigate(ActionOnlyNavDirections(actionId))

fun BaseBusyFragment.showSnackbar(@StringRes message: Int) = BaseBusyFragment.showSnackbar(this, getString(message))

/** Records the signed-in user the destinations belong to (the e-mail row's button). */
fun rcLogin(button: View, email: String?) {
    Logger.log("destinations user: ${email.orEmpty()}")
    button.isEnabled = email != null
}

/**
 * Confirm-sheet arguments written as `title = ..; message = ..; positiveAction { text = .. }` and read
 * by the dialog as titleRes/messageRes/confirmRes/cancelRes (DispatchLambda's keys).
 */
class DialogArguments(private val base: android.os.Bundle?, init: DialogArguments.() -> Unit) {
    class Action { @StringRes var text: Int = 0 }

    @StringRes var title: Int = 0
    @StringRes var message: Int = 0
    private val positive = Action()
    private val negative = Action()

    init { init() }

    fun positiveAction(block: Action.() -> Unit) = positive.block()
    fun negativeAction(block: Action.() -> Unit) = negative.block()

    fun build(): android.os.Bundle = BundleFactory(base) {
        putInt("titleRes", title)
        putInt("messageRes", message)
        putInt("confirmRes", positive.text)
        putInt("cancelRes", negative.text)
    }.build()
}

/** Gives the dialog its arguments under [dialogId], the id its listener matches. */
fun BaseDialogFragment.setDialogArguments(dialogId: Long, arguments: android.os.Bundle) = setDialogArgs(dialogId, arguments)

fun BaseDialogFragment.show(fragment: androidx.fragment.app.Fragment, reattempt: Boolean) = showInChildManager(fragment, reattempt)


/**
 * Whether a destination can be sent to with what it holds: the built-in ones always, a service once
 * signed in, and a Microsoft account (OneNote, OneDrive) only while Graph accepts its token.
 */
object DestinationAuth {
    suspend fun isAuthorized(context: Context, destination: Destination): Boolean {
        val details = destination.details
        return when (destination.output) {
            Destination.Output.Email, Destination.Output.Gallery, Destination.Output.Share -> true
            Destination.Output.Box -> details.token?.let { CredentialStore(context).loadCredential(it) } != null
            Destination.Output.Nextcloud -> !details.host.isNullOrEmpty() && !details.token.isNullOrEmpty()
            Destination.Output.OneNote, Destination.Output.OneDrive -> !details.token.isNullOrEmpty() &&
                DestinationsFragment.refreshDestinationsTokens(context, listOf(destination)).getValue(destination)
            else -> !details.token.isNullOrEmpty()
        }
    }
}

/** Checks the destinations' accounts: each destination with whether it can be sent to. */
class DestinationChecker {
    suspend fun checkDestinations(context: Context, destinations: List<Destination>): Map<Destination, Boolean> =
        destinations.associateWith { DestinationAuth.isAuthorized(context, it) }
}

@get:androidx.annotation.DrawableRes
val String.iconDrawable: Int
    get() = when (this) {
        Destination.Icon.Rocket -> R.drawable.ic_destination_rocket
        Destination.Icon.Diamond -> R.drawable.ic_destination_diamond
        Destination.Icon.Apple -> R.drawable.ic_destination_apple
        Destination.Icon.Bell -> R.drawable.ic_destination_bell
        Destination.Icon.Clover -> R.drawable.ic_destination_clover
        Destination.Icon.Star -> R.drawable.ic_destination_star
        else -> R.drawable.ic_destination_horseshoe
    }

@androidx.annotation.DrawableRes
fun String.getOutputIcon(): Int = when (this) {
    Destination.Output.Gallery -> R.drawable.ic_output_gallery
    Destination.Output.GoogleDrive -> R.drawable.ic_output_google_drive
    Destination.Output.Dropbox -> R.drawable.ic_output_dropbox
    Destination.Output.Evernote -> R.drawable.ic_output_evernote
    Destination.Output.OneNote -> R.drawable.ic_output_onenote
    Destination.Output.Box -> R.drawable.ic_output_box
    Destination.Output.Slack -> R.drawable.ic_output_slack
    Destination.Output.OneDrive -> R.drawable.ic_output_onedrive
    Destination.Output.Trello -> R.drawable.ic_output_trello
    Destination.Output.Asana -> R.drawable.ic_output_asana
    Destination.Output.Todoist -> R.drawable.ic_output_todoist
    Destination.Output.Nextcloud -> R.drawable.ic_output_nextcloud
    else -> R.drawable.ic_output_email
}

@StringRes
fun String.getOutputLabel(): Int = when (this) {
    Destination.Output.Gallery -> R.string.destination_output_gallery
    Destination.Output.GoogleDrive -> R.string.destination_output_google_drive
    Destination.Output.Dropbox -> R.string.destination_output_dropbox
    Destination.Output.Evernote -> R.string.destination_output_evernote
    Destination.Output.OneNote -> R.string.destination_output_onenote
    Destination.Output.Box -> R.string.destination_output_box
    Destination.Output.Slack -> R.string.destination_output_slack
    Destination.Output.OneDrive -> R.string.destination_output_onedrive
    Destination.Output.Trello -> R.string.destination_output_trello
    Destination.Output.Asana -> R.string.destination_output_asana
    Destination.Output.Todoist -> R.string.destination_output_todoist
    Destination.Output.Nextcloud -> R.string.destination_output_nextcloud
    else -> R.string.destination_output_email
}

/**
 * Shows a destination on its folder card: its icon and output, the account, and the folder (or
 * recipients) it sends to.
 */
fun FolderItemBinding.bindDestination(destination: Destination) {
    iconImage.setImageResource(destination.icon.iconDrawable)
    destinationOutputImage.setImageResource(destination.output.getOutputIcon())
    val details = destination.details
    accountText.text = details.account ?: root.context.getString(destination.output.getOutputLabel())
    (domainText as? android.widget.TextView)?.text = details.hostName ?: details.host.orEmpty()
    domainText.visibility = if (details.hostName.isNullOrEmpty() && details.host.isNullOrEmpty()) View.GONE else View.VISIBLE
    (folderText as? android.widget.TextView)?.text = details.value.orEmpty()
    folderText.visibility = if (details.value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** The parcelable stored under [key], if it is a [type]. */
fun <T : Any> android.os.Bundle.getTyped(key: String, type: kotlin.reflect.KClass<T>): T? =
    androidx.core.os.BundleCompat.getParcelable(this, key, type.java as Class<out android.os.Parcelable>)?.let { type.javaObjectType.cast(it) }

/** Whether [permission] is still to be granted. */
fun needsPermission(context: Context, permission: String): Boolean =
    androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED

/** "Rocketbook" with "Star" gives "Rocketbook Star". */
fun String.withSuffix(suffix: String): String = "$this $suffix"

object RegexUtils {
    @JvmStatic
    fun replaceAll(input: String, pattern: String, replacement: String): String = Regex(pattern).replace(input, replacement)
}

/** The destination being configured: the icon's, with the output and details chosen so far. */
val <VB : androidx.viewbinding.ViewBinding> BaseDestinationFragment<VB>.destination: Destination
    get() = storage.buildDestination(icon, output, details)

/** The name of the destination being configured: its icon's name. */
val <VB : androidx.viewbinding.ViewBinding> BaseDestinationFragment<VB>.name: String
    get() = icon

/** Shows the destination being configured in the screen's header card. */
fun bindDestinationHeader(destination: Destination, header: FolderItemBinding) = header.bindDestination(destination)

/** The screen's back button: up to the screen before. */
fun BaseBusyFragment.onBackPressed() = navigateUp()

/** Every stored destination (what the destinations' token refresher walks). */
fun DestinationStore.getDestinations(): List<Destination> = getAllDestinations()

/**
 * Whether the destination holds a token that expires unless it is used: the Microsoft accounts of
 * OneNote and OneDrive (the outputs that offer a reconnect).
 */
val Destination.hasExpiredToken: Boolean
    get() = (output == Destination.Output.OneNote || output == Destination.Output.OneDrive) && !details.token.isNullOrEmpty()

/** The file [name] in the folder [folder] under [dir], the folder made if missing. */
fun createFileIn(dir: java.io.File, folder: String, name: String): java.io.File =
    java.io.File(java.io.File(dir, folder).apply { mkdirs() }, name)
