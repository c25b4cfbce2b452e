/*
 * Shows a non-expandable bottom sheet of preview actions. Each option row gets a click listener
 * built with its own index, and the fragment's arguments decide which rows are visible. When the
 * sheet attaches to a window, the system bar icons are matched to the current theme.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat

class PreviewOptionsFragment : BottomDialogFragment<PreviewOptionsBinding>() {

    /**
     * Supplies the binding inflater that the base dialog uses to create the views passed to
     * `bindView`.
     */
    override val config: FactoryHolder =
        FactoryHolder(0, PreviewOptionsBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, viewBinding: PreviewOptionsBinding, savedInstanceState: Bundle?) {
        val binding = viewBinding
        // The indices 0 to 6 tell the shared listener class which option was tapped.
        binding.shareOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 0))
        binding.orderOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 1))
        // `middleOption` and `lowerOption` get listeners but no visibility rule here.
        binding.middleOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 2))
        binding.historyOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 3))
        binding.lowerOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 4))
        binding.deleteOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 5))
        binding.transcriptionSettingsOption.setOnClickListener(PreviewOptionClickListener(this, dialog, 6))

        // A row is hidden whenever its flag is false or missing, including when there are no
        // arguments at all.
        binding.shareOption.visibility = if (arguments?.getBoolean("showShare", false) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.orderOption.visibility = if (arguments?.getBoolean("showOrder", false) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.historyOption.visibility = if (arguments?.getBoolean("showHistory", false) == true) {
             View.VISIBLE
        } else {
             View.GONE
        }
        binding.deleteOption.visibility = if (arguments?.getBoolean("showDelete", false) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.transcriptionSettingsOption.visibility = if (arguments?.getBoolean("showTranscriptionSettings", false) == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun isExpandable(): Boolean = false

    override fun onAttachedToWindow(window: Window) {
        // Dark status and navigation bar icons are used on a light theme, and light icons on a
        // dark theme.
        val light = !isDarkMode(resources)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = light
            isAppearanceLightNavigationBars = light
        }
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
