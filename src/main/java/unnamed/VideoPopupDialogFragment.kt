/*
 * Shows a popup that plays an intro video and styles itself by the scan mode stored in
 * preferences. bindView attaches the video to the view model and picks the title, the button set
 * and the progress colours for that mode. It then wires the buttons to host actions and binds UI
 * state to the layout. The time the popup was first shown survives recreation through the
 * saved-instance bundle. On dismissal, the seconds spent on screen are reported to analytics with
 * the mode's screen name.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.ScanMode

import java.util.Locale

class VideoPopupDialogFragment : HiltBaseFragment<VideoPopupBinding>() {
    lateinit var analytics: AnalyticsReporter
    override val adapterHolder: FactoryHolder<VideoPopupBinding> = FactoryHolder(0, VideoPopupBindingInflater, 17)
    private val viewModel: ScanPreviewViewModel by viewModels()
    /**
     * Start time in epoch milliseconds. It stays -1 until onCreate runs, and onDismiss treats -1
     * as nothing to report.
     */
    private var shownStartTime: Long = -1L

    override fun bindView(host: PopupHost, binding: VideoPopupBinding, savedInstanceState: Bundle?) {
        val title = binding.title
        val defaultButton = binding.defaultButton
        val beaconsSecondaryButton = binding.beaconsSecondaryButton
        val beaconsPrimaryButton = binding.beaconsPrimaryButton
        val progressIndicator = binding.progressIndicator
        viewModel.attachVideo(binding.videoContainer, binding.videoSurface)
        // Reads the same preference key that onDismiss reads; when no mode is stored, -1 is passed
        // to fromCode.
        val mode = ScanMode.fromCode(viewModel.preferenceStore.preferences().getInt("scan_scanMode", -1))
        when (mode) {
            ScanMode.ROCKETBOOK -> {
                title.setText(R.string.rocketbook_intro_video_title)
                beaconsPrimaryButton.visibility = View.GONE
                beaconsSecondaryButton.visibility = View.GONE
                defaultButton.visibility = View.VISIBLE
                progressIndicator.setIndicatorColor(progressIndicator.context.getColor(R.color.primary_brand_400))
                progressIndicator.setTrackColor(progressIndicator.context.getColor(R.color.default_app_green_25))
            }
            ScanMode.BEACONS -> {
                title.setText(R.string.beacons_intro_video_title)
                // Only beacons mode shows the paired primary and secondary buttons instead of the
                // single default button.
                beaconsPrimaryButton.visibility = View.VISIBLE
                beaconsSecondaryButton.visibility = View.VISIBLE
                defaultButton.visibility = View.GONE
                progressIndicator.setIndicatorColor(progressIndicator.context.getColor(R.color.beacons_orange))
                progressIndicator.setTrackColor(progressIndicator.context.getColor(R.color.beacons_orange_25))
            }
            ScanMode.SNAPCAST -> {
                title.setText(R.string.broadcast_intro_video_title)
                beaconsPrimaryButton.visibility = View.GONE
                beaconsSecondaryButton.visibility = View.GONE
                defaultButton.visibility = View.VISIBLE
                progressIndicator.setIndicatorColor(progressIndicator.context.getColor(R.color.primary_brand_400))
                progressIndicator.setTrackColor(progressIndicator.context.getColor(R.color.default_app_green_25))
            }
        }
        beaconsPrimaryButton.setOnClickListener(HostClickListener(host, 5))
        defaultButton.setOnClickListener(HostClickListener(host, 6))
        // Unlike the other two listeners, which take only the host, the secondary button's
        // listener also receives this fragment.
        beaconsSecondaryButton.setOnClickListener(PopupClickListener(this, host, 13))
        LifecycleFlows.observe(viewModel.uiState, this, BindingStateObserver(binding, 12))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh creation counts from now; a restored value below replaces it, so recreation
        // keeps the original showing time.
        shownStartTime = System.currentTimeMillis()
        // Copying into a non-null bundle lets the lookups run without a null check; on first
        // creation they simply find no key.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // A stored value reads the same whichever default is passed.
        if (state.getLong("shownStartTime", 0L) == state.getLong("shownStartTime", 1L)) {
            shownStartTime = state.getLong("shownStartTime")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val startTime = shownStartTime
        if (startTime < 0L) {
            return
        }
        val elapsed = System.currentTimeMillis() - startTime
        val reporter = analytics
        val screenRes = ScanMode.fromCode(viewModel.preferenceStore.preferences().getInt("scan_scanMode", -1)).screenRes
        val properties = AnalyticsProperties()
        // For example, 2500 ms elapsed becomes 2.5 s and is sent as "2.50"; Locale.US keeps the
        // dot as the decimal separator.
        properties.add("Time_On_Screen", String.format(Locale.US, "%.2f", elapsed / 1000.0), AnalyticsProvider.All)
        properties.add("App_Screen", reporter.screenName(screenRes), AnalyticsProvider.All)
        // Both properties are tagged for all providers, but the event itself is tracked only
        // through Mixpanel.
        reporter.track("Video_Popup_Dismissed", properties, AnalyticsProvider.Mixpanel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreate can restore it after recreation instead of restarting the timer.
        outState.putLong("shownStartTime", shownStartTime)
    }
}
