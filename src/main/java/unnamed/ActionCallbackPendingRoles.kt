/*
 * Routes one argument to one of many unrelated actions, picked by the integer kind fixed at
 * construction. Each branch casts the target and the input to the types its action needs, so a
 * mismatched pair throws ClassCastException only when invoked. Several kinds write arguments into
 * a bundle builder. Others forward an exception to a credential controller, restore or configure
 * fragment views, prune daily usage sets in a preference editor, or launch tasks on a scope. The
 * return value is whatever the chosen branch yields: Unit for most, null for kind 26, a comparison
 * result for kind 4.
 */
package unnamed

import unnamed.BundleFactory as BundleBuilder
import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import androidx.datastore.core.CorruptionException
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.model.MutableDocument
import com.google.firebase.firestore.pipeline.Expression
import com.google.firebase.sessions.FirebaseSessionsComponent
import com.google.firebase.sessions.SessionDataSerializer
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UnlockedUploadTask
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.home.destinations.ChooseAccountFragment
import com.rb.rocketbook.ui.home.destinations.ConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import com.rb.rocketbook.ui.home.ftue.FtueProductSelectorFragment
import com.rb.rocketbook.ui.home.main.HomeFragment

// The roles of the R8-merged ActionCallback whose classes are not in the build, kept verbatim (kinds 2,
// 9 for HomeFragment's workflow cards and 28 are built; kind 9 here is the credential controller's
// role of another build, whose R8 lambda exists only in that build).
/**
 * Single-argument callbacks; [kind] selects the action applied to [target] and the argument.
 */
class ActionCallbackPendingRoles(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The kind is checked before any cast, so a target of the wrong type fails only inside the
     * branch that uses it, not at construction.
     */
    override fun invoke(input: Any?): Any? =
        when (kind) {
            // The identity check lets a collection that holds itself print "(this Collection)"
            // instead of recursing into its own toString; a null input yields "null".
            0 ->
                if (input === target as BaseCollection<*>) "(this Collection)" else input.toString()
            1 ->
                ConfigurationBindingHandler.handleBinding(
                    target as ConfigurationBindingHandler,
                    input as SlackConfigurationBinding,
                )
            // State 1 means active and any other state means inactive; only a change touches the
            // helper and the toggle, so repeated events with the same state do nothing.
            3 -> run {
                val helper = target as ScanCameraHelper
                val active = (input as StateEvent).state == 1
                if (helper.isActive != active) {
                    helper.isActive = active
                    val binding = helper.host.binding
                    // With no binding on the host, the flag still changes but no view is updated.
                    if (binding != null) {
                        (binding as ScanBinding).toggleView.setActive(active)
                    }
                }
                Unit
            }
            // Returns Comparisons.isSame for the destination's output and the fragment's selected
            // output, which can serve as a filter or match over destinations.
            4 -> run {
                val fragment = target as ChooseAccountFragment
                val destination = input as Destination
                Comparisons.isSame(destination.output, fragment.selectedOutput())
            }
            5 -> run {
                val controller = target as TextEntryController
                val text = input as String
                // The controller itself is passed as the handler's first argument, along with the
                // new text.
                controller.onTextChanged.invoke(controller, text)
                Unit
            }
            // Writes the fragment's icon name into the builder's bundle under "icon".
            6 -> run {
                val fragment = target as ConfigurationFragment
                val builder = input as BundleBuilder
                builder.bundle.putString("icon", fragment.iconName())
                Unit
            }
            // Kinds 7 to 13 each pass the exception to the matching controller's handler; 10 and
            // 13 expect a GetCredentialException, the rest a CreateCredentialException.
            7 ->
                CreateDigitalCredentialController.`$r8$lambda$rga2cxlXeRWkItvs7cNWzi13zf4`(
                    target as CreateDigitalCredentialController,
                    input as CreateCredentialException,
                )
            8 ->
                CreatePasswordCredentialController.`$r8$lambda$YDhFzjNy9NBWiLm0kln8k3TttYY`(
                    target as CreatePasswordCredentialController,
                    input as CreateCredentialException,
                )
            9 ->
                CreatePublicKeyCredentialController.`$r8$lambda$ObdFZZ3D_CJFqKkg7sDONVZu9P0`(
                    target as CreatePublicKeyCredentialController,
                    input as CreateCredentialException,
                )
            10 ->
                CredentialProviderBeginSignInController.`$r8$lambda$Kaw0gHj_DZL9mHvo8F5OH9G13lg`(
                    target as CredentialProviderBeginSignInController,
                    input as GetCredentialException,
                )
            11 ->
                CredentialProviderCreatePasswordController.`$r8$lambda$dG61krnOpNU8yDd_7HmRAO5Cw5s`(
                    target as CredentialProviderCreatePasswordController,
                    input as CreateCredentialException,
                )
            12 ->
                CredentialProviderCreatePublicKeyCredentialController.`$r8$lambda$_DOYgvV302yoLFAQmvweLGzh0f8`(
                    target as CredentialProviderCreatePublicKeyCredentialController,
                    input as CreateCredentialException,
                )
            13 ->
                CredentialProviderGetSignInIntentController.`$r8$lambda$dLxNKnQqoASPS7__Q4717ihVyag`(
                    target as CredentialProviderGetSignInIntentController,
                    input as GetCredentialException,
                )
            // Works out how far below the info card the authorization content should start, then
            // opens the Slack authorization URL through the fragment's launcher.
            14 -> run {
                val fragment = target as SlackConfigurationFragment
                input as SlackConfigurationBinding
                val cardBottom =
                    ViewGeometry.screenBounds(
                        (fragment.binding as SlackConfigurationBinding).infoInclude.infoContainerCard,
                    ).bottom
                // Both bounds are taken on screen, so the gap stays correct wherever the window
                // sits; e.g. a root bottom of 2000 and a card bottom of 1400 give a gap of 600.
                val rootView = (fragment.binding as SlackConfigurationBinding).root.rootView
                // Distance from the bottom of the info card to the bottom of the window, plus a small margin.
                val bottomGap = ViewGeometry.screenBounds(rootView).bottom - cardBottom
                // The margin is 6 converted by the binding's dp helper, added to the gap, so it
                // scales with the display density.
                val contentTop = fragment.binding.dp(6f) + bottomGap
                val context = fragment.requireContext()
                val dependencies = fragment.dependencies
                val authorizationUrl = dependencies.slackService.newAuthorizationUrl()
                val credentials = dependencies.slackCredentialsDataStore
                // The URL gets the redirect URI and scopes kept in the Slack credentials store
                // before it is built.
                val url =
                    authorizationUrl
                        .setRedirectUri(credentials.redirectUri)
                        .setScopes(credentials.scopes)
                        .build()
                CoroutineUtils.openAuthorization(
                    context,
                    url,
                    contentTop,
                    fragment.authLauncher::launch,
                )
                Unit
            }
            // Stores resource ids, not text: the fixed error title and the error's own message
            // resource.
            15 -> run {
                val error = target as ErrorMessage
                val builder = input as BundleBuilder
                val bundle = builder.bundle
                bundle.putInt("titleRes", R.string.error_title)
                bundle.putInt("messageRes", error.messageRes)
                Unit
            }
            // Copies the current sendTranscriptions setting, so the receiver sees the value as of
            // this call.
            16 -> run {
                val fragment = target as TranscriptionOptionsFragment
                val builder = input as BundleBuilder
                builder.bundle.putBoolean("transcriptionsEnabled", fragment.settings.sendTranscriptions)
                Unit
            }
            17 -> run {
                val args = target as ShareLinkArgs
                val builder = input as BundleBuilder
                builder.bundle.putString("link", args.link)
                Unit
            }
            18 ->
                Expression.Constant.a(target as Expression.Constant, input as MutableDocument)
            // Starts an upload of the byte array to the storage reference and returns what
            // putBytesUnlocked returns.
            19 -> run {
                val bytes = target as ByteArray
                val reference = input as StorageReference
                UnlockedUploadTask.Companion.putBytesUnlocked(reference, bytes)
            }
            // Launches a ScopedTask for the event on the runner's scope and returns Unit without
            // waiting for it.
            20 -> run {
                val runner = target as TaskRunner
                val event = input as TaskEvent
                Coroutines.launch(runner.scope, null, null, ScopedTask(event, runner, null, 13), 3)
                Unit
            }
            21 ->
                FirebaseSessionsComponent.MainModule.Companion.d(
                    target as SessionDataSerializer,
                    input as CorruptionException,
                )
            // Same as kind 20, but the task is built around the observer and launched on its
            // scope.
            22 -> run {
                val observer = target as TaskObserver
                val event = input as TaskEvent
                Coroutines.launch(observer.scope, null, null, ScopedTask(event, observer, null, 15), 3)
                Unit
            }
            // Returns a new StreamHandler built from the source and the event.
            23 -> run {
                val source = target as StreamSource
                val event = input as StreamEvent
                StreamHandler(source, event, 1)
            }
            // Restores the selected state of the five option cards and the enabled state of the
            // next button from the saved bundle, each under its own key.
            24 -> run {
                val fragment = target as FtueProductSelectorFragment
                val states = input as Bundle
                val reader = SavedStateReader(states)
                val notebooksCard =
                    (fragment.binding as FtueProductSelectorBinding).pickerCard.notebooksOptionCard as CardView
                reader.restore("notebooksOption", notebooksCard::setSelected)
                val stickyCard =
                    (fragment.binding as FtueProductSelectorBinding).pickerCard.stickyOptionCard as CardView
                reader.restore("stickyOption", stickyCard::setSelected)
                val beaconsCard =
                    (fragment.binding as FtueProductSelectorBinding).pickerCard.beaconsOptionCard as CardView
                reader.restore("beaconsOption", beaconsCard::setSelected)
                val cloudCardsCard =
                    (fragment.binding as FtueProductSelectorBinding).pickerCard.cloudCardsOptionCard as CardView
                reader.restore("cloudCardsOption", cloudCardsCard::setSelected)
                val noneCard =
                    (fragment.binding as FtueProductSelectorBinding).pickerCard.noneOptionCard as CardView
                reader.restore("noneOption", noneCard::setSelected)
                val nextButton = (fragment.binding as FtueProductSelectorBinding).nextButton
                reader.restore("nextButton", nextButton::setEnabled)
                Unit
            }
            // The feature goes into the bundle as a Parcelable under "ocrFeature".
            25 -> run {
                val feature = target as OcrFeature
                val builder = input as BundleBuilder
                builder.bundle.putParcelable("ocrFeature", feature)
                Unit
            }
            // Entries that are not sets are left alone, including the Long count entry. A set
            // holding today's key is rewritten to only that key; a set without it is removed. Then
            // the count key holds the number of sets kept, or is removed at zero. Example: {d1,
            // today}, {d2} and an Int entry leave {today}, the Int and a count of 1.
            26 -> run {
                val tracker = target as UsageTracker
                val editor = input as PreferenceEditor
                val countKey = UsageTracker.countKey
                val snapshot = editor.asMap()
                val values = editor.values
                var count = 0L
                // Keep only set entries that still contain today's key and count them.
                for ((entryKey, entryValue) in snapshot) {
                    if (entryValue !is Set<*>) {
                        continue
                    }
                    val key = entryKey as PreferenceKey
                    val today = tracker.dayKey(System.currentTimeMillis())
                    if (!entryValue.contains(today)) {
                        // Each removal goes straight to values instead of through put, so
                        // writability is checked first.
                        editor.checkWritable()
                        values.remove(key)
                        continue
                    }
                    editor.put(key, java.util.Set.of(today))
                    count += 1L
                }
                if (count == 0L) {
                    editor.checkWritable()
                    values.remove(countKey)
                } else {
                    editor.put(countKey, count)
                }
                null
            }
            // Sets up the home list: no overscroll effect, children drawn into the padding and
            // beyond their bounds, no change animations, and binding helpers tied to the
            // fragment's view lifecycle.
            27 -> run {
                val fragment = target as HomeFragment
                val recycler = input as RecyclerView
                recycler.overScrollMode = View.OVER_SCROLL_NEVER
                recycler.clipToPadding = false
                recycler.clipChildren = false
                val animatorBuilder = ItemAnimatorBuilder()
                animatorBuilder.supportsChangeAnimations = false
                recycler.itemAnimator = animatorBuilder.build()
                BindingHelpers.attachLifecycle(recycler, fragment.viewLifecycleOwner)
                Unit
            }
            else -> run {
                // Every other kind, kind 2 among them, expects a PendingTask target and returns
                // its result; the input must be null, because Void has no instances and any other
                // value fails the cast.
                val task = target as PendingTask
                input as Void?
                task.result
            }
        }
}
