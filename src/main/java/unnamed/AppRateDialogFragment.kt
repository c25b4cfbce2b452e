/*
 * A two-stage bottom sheet asks the user to rate the app. bindView sets the first-stage subtitle
 * and the click handlers, and bindRateViews swaps which pair of buttons is shown. Choosing
 * positive moves the sheet to the follow-up stage, stores "already_rated" in the app preferences
 * and queues a save callback. When the sheet is recreated, the end of bindView reads that saved
 * flag back and restores the stage.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.rb.rocketbook.R
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.BottomDialogFragment as ViewBindingFragment

class AppRateDialogFragment : ViewBindingFragment<DialogRateAppBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * With lastClickFlag false, the first-stage title and the positive and negative buttons
         * show, while rate and neutral are hidden. With true it is the other way round, so exactly
         * two of the four buttons are visible.
         */
        fun bindRateViews(
            binding: DialogRateAppBinding,
            lastClickFlag: Boolean
        ) {
            binding.subtitleTxt.setText(if (lastClickFlag) R.string.app_rate_title_second else R.string.app_rate_title_first)

            binding.positiveBtn.visibility = if (lastClickFlag) View.GONE else View.VISIBLE
            binding.negativeBtn.visibility = if (lastClickFlag) View.GONE else View.VISIBLE
            binding.rateBtn.visibility = if (lastClickFlag) View.VISIBLE else View.GONE
            binding.neutralBtn.visibility = if (lastClickFlag) View.VISIBLE else View.GONE
        }
    }

    /**
     * This is looked up on every access through the application's Hilt generated component, so it
     * needs the fragment to be attached, because requireContext throws otherwise.
     */
    val appPreferences: AppPreferences
        get() = ((requireContext().applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent).appPreferencesProvider.get()

    override val config = FactoryHolder(0, DialogRateAppBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: DialogRateAppBinding, savedInstanceState: Bundle?) {
        // The visibility of the buttons is left as the layout defines it until bindRateViews runs.
        binding.subtitleTxt.setText(R.string.app_rate_title_first)

        binding.positiveBtn.let { btn ->
            btn.setText(R.string.app_rate_positive)
            btn.setOnClickListener {
                // Switches to the follow-up instead of dismissing, and records the answer (also in
                // the saved state, so a recreated sheet shows the follow-up).
                bindRateViews(binding, true)
                appPreferences.edit().putLong("already_rated", 1L).apply()
                saveCallbacks.add { it.putBoolean("confirmClicked", true) }
            }
        }

        binding.negativeBtn.let { btn ->
            btn.setText(R.string.app_rate_negative)
            // Negative records the answer before cancelling; rate reports CONFIRM to the
            // activity, which opens the store listing; neutral only dismisses.
            btn.setOnClickListener(DialogClickListener(this, dialog, 0))
        }

        binding.rateBtn.let { btn ->
            btn.setOnClickListener(DialogClickListener(this, dialog, 1))
        }

        binding.neutralBtn.let { btn ->
            btn.setOnClickListener {
                dialog.dismiss()
            }
        }

        // The key only counts when it holds a boolean
        val bundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        if (bundle.getBoolean("confirmClicked", false) == bundle.getBoolean("confirmClicked", true)) {
            // With no saved flag, the two lookups differ (false versus true), so the layout's
            // first stage stays. A saved true makes both lookups true and re-applies the follow-up
            // stage.
            bindRateViews(binding, bundle.getBoolean("confirmClicked"))
        }
    }
}
