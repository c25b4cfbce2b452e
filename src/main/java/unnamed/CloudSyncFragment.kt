package unnamed

import android.os.Bundle
import android.view.View
import android.view.Window

class CloudSyncFragment : CustomFeedbackFragment<CloudSyncSheetBinding>() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override val config = ItemConfig(0, CloudSyncBindingFactory, 17)

    override fun bindView(dialog: SheetDialog, viewBinding: SheetBinding, bundle: Bundle?) {
        val binding = viewBinding as CloudSyncSheetBinding

        // One listener class serves all options. The integer picks the action, 0 to 4 in option
        // order.
        binding.syncOption.setOnClickListener(DialogOptionClickListener(this, dialog, 0))
        binding.manageOption.setOnClickListener(DialogOptionClickListener(this, dialog, 1))
        binding.syncAllOption.setOnClickListener(DialogOptionClickListener(this, dialog, 2))
        binding.deleteAllOption.setOnClickListener(DialogOptionClickListener(this, dialog, 3))
        binding.closeOption.setOnClickListener(DialogOptionClickListener(this, dialog, 4))
        // Missing arguments count as false, so sync-all is hidden and delete-all is disabled by
        // default.
        binding.syncAllOption.visibility = if (this.arguments?.getBoolean("enableSyncAll", false) == true) View.VISIBLE else View.GONE
        binding.deleteAllOption.setEnabled(this.arguments?.getBoolean("enableDeleteAll", false) == true)
        // When disabled, delete-all stays visible but is dimmed to 0.3 alpha.
        binding.deleteAllOption.setAlpha(if (this.arguments?.getBoolean("enableDeleteAll", false) == true) 1.0f else 0.3f)
        binding.featureRow.setVisibility(if (!FeatureCheck.isEnabled()) View.GONE else View.VISIBLE)
    }

    override fun getExpandable(): Boolean = false

    override fun onAttachedToWindow2(window: Window) {
        ParcelWriter.insetsController(window).setScrollingEnabled(!ResourceUtils.isDarkTheme(resources))
    }
}
