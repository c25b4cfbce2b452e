/*
 * Handles clicks for many unrelated screens with a single listener: onClick branches on kind and
 * then navigates, confirms and dismisses a bottom sheet, opens the re-authentication screen,
 * copies text to the clipboard, calls a picker callback, or copies a link and records an analytics
 * event. The three constructor fields are set once and never changed, so an instance always
 * performs the same action. Navigation calls run inside runCatching and only log a failure, but
 * the casts sit outside it and still throw. windowBounds supports kind 5 by turning a view's
 * window position into a rectangle.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View

import com.rb.rocketbook.R
import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.ui.scan.ScanActivity
import com.rb.rocketbook.ui.ReAuthenticateActivity
import com.rb.rocketbook.ui.home.destinations.ChooseDestinationFragment
import com.rb.rocketbook.ui.home.destinations.ConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import com.rb.rocketbook.ui.smartLists.DirectoryFragment

/**
 * Shared click listener in which kind picks the action and fixes what target and payload must be.
 * Each branch casts them, so a mismatched pair throws ClassCastException on click. The kinds whose
 * classes do not compile yet are in MultiActionClickListenerPendingRoles; until they return a click of
 * theirs does nothing.
 */
class MultiActionClickListener(
    @JvmField val target : Any?,
    @JvmField val payload : Any?,
    @JvmField val kind : Int
) : View.OnClickListener {

    /**
     * The when has no else branch, so a kind with no case below returns without doing anything.
     */
    override fun onClick (view : View) {
        when (kind) {
            12 -> {
                val parent = target as SmartListHolder
                val smartItem = payload as DirectoryItemHolder

                // In selection mode a tap only toggles the row's checkbox; navigation to the
                // category screen with the list id happens only outside selection mode.
                if (parent.selectionMode) {
                   (smartItem.binding as DirectoryRowBinding).checkbox.toggle()
                } else {
                    val callbacks = smartItem.callbacks
                    val bundle = NavHelpers.bundleFrom()
                    bundle.putString("smartListId", parent.smartList.id)
                    val directoryFragment = callbacks.owner as DirectoryFragment
                    // Any exception from finding the nav controller or navigating is logged and
                    // swallowed, so a failed navigation leaves the screen as it was.
                    runCatching {
                        NavHelpers.navControllerOf(directoryFragment)
                            .navigateTo(R.id.action_nav_smart_lists_to_nav_sl_category, bundle, null, null)
                    }
                        .onFailure { AppLog.logger.logFailure(it, "failed to navigate") }
                }

            }
            2 -> {
                val chooseDestinationFragment = target as ChooseDestinationFragment
                val output = payload as String

                // For "Email" or "Gallery", showAccounts is false, so the filter keeps nothing and
                // the click always takes the else branch; "Email", for example, never reaches the
                // account chooser.
                val showAccounts = !(output == "Email" || output == "Gallery")
                val accountsForOutput = chooseDestinationFragment.storage.getAllDestinations()
                    .filter { it.output == output && showAccounts }
                    .map {
                        val details = it.details
                        // same details with the fourth and fifth values cleared
                        details.copy(details.component1(), details.component2(), details.component3(), null, null)
                    }

                // At least one stored destination with this output sends the user to account
                // selection, and the bundle carries the output and the icon.
                if (accountsForOutput.isNotEmpty()) {
                    val bundle = NavHelpers.bundleFrom()
                    bundle.putString("output", output)
                    bundle.putString("icon", chooseDestinationFragment.arguments?.getString("icon") ?: "Rocket")
                    runCatching {
                        NavHelpers.navControllerOf(chooseDestinationFragment)
                            .navigateTo(
                                R.id.action_nav_destinations_choose_to_nav_destinations_choose_account,
                                bundle,
                                null,
                                null
                            )
                    }
                        .onFailure { AppLog.logger.logFailure(it, "failed to navigate") }
                } else {
                    val icon = chooseDestinationFragment.arguments?.getString("icon") ?: "Rocket"
                    // create may return null, and in that case the click does nothing.
                    val action = DestinationActions.create(output, icon)
                    action?.let {
                        chooseDestinationFragment.navigate(it)
                    }
                }
            }
            3 -> {
                val fragment = target as SmartListsFragment
                val dialog = payload as EdgeToEdgeBottomSheetDialog

                // The result bundle starts from the fragment's own payload and adds the selected
                // smart list id, so the receiver gets both.
                val builder = BundleFactory(fragment.getPayload())
                builder.bundle.putString("BaseDialogFragment_result", fragment.getSelectedSmartListId())
                fragment.dispatchResult(DialogResult.CONFIRM, builder.build())
                dialog.dismiss()
            }
            // Kinds 26, 19 and 29 share one pattern: report CONFIRM to the fragment, then close
            // the sheet passed as payload.
            26 -> {
                val fragment = target as MergeScanConfirmFragment
                val dialog = payload as EdgeToEdgeBottomSheetDialog

                fragment.notifyListener(DialogResult.CONFIRM)
                dialog.dismiss()
            }
            5 -> {
                val binding = target as ConfigurationBinding
                val envelopeFragment = payload as ConfigurationFragment

                // The extra height is the distance from the footer container's bottom to the root
                // view's bottom, plus padding; a footer bottom of 1800 and a root bottom of 2000
                // give 200, and if toPixels(6.0f) returns 18 the "height" extra is 218.
                val footerBottom = windowBounds(binding.actions.container).bottom
                val envelopeHeight = windowBounds(binding.root.rootView).bottom - footerBottom
                // binding!! throws NullPointerException if the fragment's binding is null when the
                // click arrives.
                val envelopeHeightWithPadding = envelopeFragment.binding!!.toPixels(6.0f).toInt() + envelopeHeight
                val destination = envelopeFragment.getDestination()
                val intent = Intent(envelopeFragment.requireContext(), ReAuthenticateActivity::class.java)
                    .putExtra("output", destination.output)
                    .putExtra("details", destination.details)
                    .apply { putExtra("height", envelopeHeightWithPadding) }

                envelopeFragment.startActivity(intent)
            }
            7 -> {
                val fragment = target as DestinationsFragment
                val output = payload as String

                val bundle = NavHelpers.bundleFrom()
                // The String payload is stored under "icon", not "output", for the configuration
                // screen.
                bundle.putString("icon", output)
                runCatching {
                    NavHelpers.navControllerOf(fragment)
                        .navigateTo(
                            R.id.action_nav_destinations_to_nav_destinations_configuration,
                            bundle,
                            null,
                            null
                        )
                }
                    .onFailure { AppLog.logger.logFailure(it, "failed to navigate") }
            }
            9 -> {
                val context = target as Context
                val message = payload as String

                // If getSystemService throws or returns null, the copy is skipped; the message is
                // used as both the clip label and its text.
                runCatching { context.getSystemService(ClipboardManager::class.java) }
                    .getOrNull()
                    ?.also {
                        it.setPrimaryClip(ClipData.newPlainText(message, message))
                    }
            }
            // Because of type erasure, this cast only checks that target is a one-argument
            // function; a function that expects another parameter type fails when it is invoked.
            18 -> {
                (target as (PickerItem) -> Unit).invoke(payload as PickerItem)
            }
            19 -> {
                val fragment = target as PostConfirmationDialogFragment
                val dialog = payload as EdgeToEdgeBottomSheetDialog

                fragment.notifyListener(DialogResult.CONFIRM)
                dialog.dismiss()
            }
            27 -> {
                val activity = target as ScanActivity
                val snapcastData = payload as CastObject

                activity.copySnapcastLink(snapcastData)
                // The link is copied first, and the event is then tracked with no properties.
                activity.getAnalytics().track(
                    "Copy_Snapcast_URL",
                    null,
                    AnalyticsProvider.Mixpanel
                )
            }
            29 -> {
                // Kind 29, used by TwoCardChoiceDialog's first card (the first-commit class sends
                // every kind outside 0 to 28 here; the kinds still pending do nothing instead).
                val fragment = target as TwoCardChoiceDialog
                val dialog = payload as EdgeToEdgeBottomSheetDialog

                fragment.notifyListener(DialogResult.CONFIRM)
                dialog.dismiss()
            }
        }
    }
}

/** The view's bounds in its window. */
private fun windowBounds(view: View): Rect {
    // getLocationInWindow fills location with the view's left and top in window coordinates;
    // adding width and height gives right and bottom, so a top of 1800 and a height of 200 give a
    // bottom of 2000.
    val location = IntArray(2)
    view.getLocationInWindow(location)
    return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
}
