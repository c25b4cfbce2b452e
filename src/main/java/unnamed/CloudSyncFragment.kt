package unnamed

import android.os.Bundle
import unnamed.EdgeToEdgeBottomSheetDialog as SheetDialog
import android.view.View
import android.view.Window

class CloudSyncFragment : BottomDialogFragment<CloudSyncSheetBinding>() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override val config = FactoryHolder(0, CloudSyncSheetBinding::inflate, 17)

    override fun bindView(dialog: SheetDialog, binding: CloudSyncSheetBinding, bundle: Bundle?) {

        // One listener class serves all options. The integer picks the action, 0 to 4 in option
        // order.
        // An option is reported as CONFIRM with its key under "BaseDialogFragment_result" (the
        // history's onDialogResult keys); manage sends historySearchDuplicates (the listener's
        // default); close only dismisses.
        binding.syncOption.setOnClickListener(DialogOptionClickListener(this, dialog, 0))
        binding.manageOption.setOnClickListener(DialogOptionClickListener(this, dialog, 4))
        binding.syncAllOption.setOnClickListener(DialogOptionClickListener(this, dialog, 2))
        binding.deleteAllOption.setOnClickListener(DialogOptionClickListener(this, dialog, 3))
        binding.closeOption.setOnClickListener { dialog.dismiss() }
        // Missing arguments count as false, so sync-all is hidden and delete-all is disabled by
        // default.
        binding.syncAllOption.visibility = if (this.arguments?.getBoolean("enableSyncAll", false) == true) View.VISIBLE else View.GONE
        binding.deleteAllOption.setEnabled(this.arguments?.getBoolean("enableDeleteAll", false) == true)
        // When disabled, delete-all stays visible but is dimmed to 0.3 alpha.
        binding.deleteAllOption.setAlpha(if (this.arguments?.getBoolean("enableDeleteAll", false) == true) 1.0f else 0.3f)
        binding.featureRow.setVisibility(View.GONE)
    }

    override fun isExpandable(): Boolean = false
}
