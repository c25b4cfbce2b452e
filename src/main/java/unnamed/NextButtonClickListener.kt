package unnamed

import android.view.View
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.ui.home.ftue.FtueProductSelectorFragment

/**
 * The FTUE product picker's next button: records the chosen products' names (each option's label in
 * English, as analytics records its other choices) and goes on. With none chosen the tour shows what
 * a notebook does; otherwise it goes to the first scan, in beacon mode when beacons are the only product.
 */
class NextButtonClickListener(
    private val fragment: FtueProductSelectorFragment,
    private val optionsProductTypes: Map<out View, Int>,
    private val noneOptionList: List<View>,
    private val productOptions: List<View>,
    private val multiProductOptions: List<View>,
    private val beaconOptions: List<View>,
    @Suppress("unused") private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val analytics = fragment.analytics
        val products = optionsProductTypes.filterKeys { it.isSelected }.values.map { analytics.getEnglishString(it) }
        val properties = AnalyticsEvent()
        properties.add("Products", products.joinToString(), AnalyticsProvider.All)
        analytics.track("FTUE_Products_Selected", properties, AnalyticsProvider.All)

        if (noneOptionList.any { it.isSelected } || productOptions.none { it.isSelected }) {
            fragment.findNavController().navigate(R.id.action_nav_ftue_product_selector_to_nav_ftue_product_none)
        } else {
            val beaconsOnly = beaconOptions.any { it.isSelected } && multiProductOptions.none { it.isSelected }
            fragment.appPreferences.preferences.edit()
                .putInt("scan_scanMode", if (beaconsOnly) ScanMode.BEACONS.id else ScanMode.ROCKETBOOK.id).apply()
            fragment.findNavController().navigate(R.id.action_nav_ftue_product_selector_to_nav_ftue_scan)
        }
    }
}
