/*
 * Builds, saves and reports a message destination from the fragment's arguments (icon, output,
 * details), and subclasses supply the layout through the typed view binding. Details are stored in
 * the arguments bundle, so a value given to setDetails is what updateDestination and
 * setResultDestination later read; missing arguments fall back to defaults.
 */
package unnamed

import android.os.Bundle
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import androidx.viewbinding.ViewBinding

abstract class BaseDestinationFragment<VB : ViewBinding>(layoutId: Int = 1) : TypedBindingFragment<VB>(layoutId) {

    lateinit var storage: DestinationStore
    lateinit var analytics: AnalyticsReporter

    /**
     * When "override" is false and the output is unchanged, the stored destination keeps
     * everything but its details. Otherwise it is rebuilt, and its transcription flag is either
     * kept from the built value (override false) or set to true for four fixed outputs only.
     * Example: with no "override" argument and output "Email", sendTranscriptions becomes true.
     * The change is then saved, the old and new outputs are tracked, and the screen navigates up.
     */
    open fun updateDestination() {
        val oldDestination = storage.loadDestination(icon)
        val newDestination =
            if (arguments?.getBoolean("override", true) == false && oldDestination.output == output) {
                oldDestination.copy(details = details)
            } else {
                val midDestination = storage.buildDestination(icon, output, details)
                val sendTranscription =
                    if (arguments?.getBoolean("override", true) == false) {
                        midDestination.sendTranscriptions
                    } else {
                        when (midDestination.output) {
                            "Email", "OneNote","Evernote", "Google Drive" -> true
                            else -> false
                        }
                    }
                midDestination.copy(sendTranscriptions = sendTranscription)
            }
        storage.saveDestination(newDestination)
        analytics.track("Destination_changed", AnalyticsEvent().apply {
            add("Old_destination", oldDestination.output, AnalyticsProvider.All)
            add("New_destination", newDestination.output, AnalyticsProvider.All)
        }, AnalyticsProvider.Mixpanel)
        navigateUp()
    }
    
    /**
     * The getter yields an empty Details when none is stored; the JVM name avoids a clash with
     * setDetails.
     */
    var details: Details
    get() = arguments?.getTyped("details", Details::class) ?: Details()
    @JvmName("putDetails") set(value) = setDetails(value)

    val icon: String
        get() = arguments
            ?.getString("icon")
            ?: "Rocket"

    val output: String
        get() = arguments
            ?.getString("output")
            ?: "Email"

    fun setDetails(details: Details) {
        val bundle = BundleFactory(null) {
            putParcelable("details", details)
        }.build()
        // Creating and attaching a bundle when there are no arguments makes putAll land in the
        // fragment's own arguments instead of a discarded copy.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(bundle)
    }

    fun showError(message: Int) {
        BigNumber.createPairFragment(R.string.error_title, message).show(this, true)
    }

    fun setResultDestination(storage:DestinationStore, actionBar: FolderItemBinding) {
        actionBar.bindDestination(storage.buildDestination(icon, output, details))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation from saved state, so each opening of the screen is tracked once.
        if(savedInstanceState == null) {
            analytics.track("Choose_Recipient_Opened", null, AnalyticsProvider.Mixpanel)
        }
    }

}
