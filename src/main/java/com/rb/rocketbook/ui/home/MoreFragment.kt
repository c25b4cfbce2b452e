/*
 * Builds the "more" menu screen. Each row gets a MoreClickListener that carries this fragment and
 * a distinct integer. Some rows are hidden based on a stored preference and a user check. The
 * root's bottom padding follows the footer height reported by the hosting HomeActivity.
 */
package com.rb.rocketbook.ui.home

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.core.view.updatePadding
import kotlinx.coroutines.flow.FlowCollector
import unnamed.TypedBindingFragment
import unnamed.ParseUserHelper as EligibilityChecker
import unnamed.MoreFragmentBindings
import unnamed.MoreClickListener
import unnamed.PreferenceReader as PreferenceStore
import unnamed.UserSession as UserAccount

@AndroidEntryPoint
class MoreFragment : TypedBindingFragment<MoreFragmentBindings>(0) {
    @Inject
    lateinit var localUser: UserAccount
    @Inject lateinit var userPreferences: PreferenceStore

    override val bindingInflater = MoreFragmentBindings::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails with a NullPointerException if the binding is null at this point.
        val binding = binding!!
        // Safe cast: outside HomeActivity this is null, and the footer padding step is skipped.
        val home = activity as? HomeActivity

        binding.managedDrop.setOnClickListener(MoreClickListener(this, 0))
        binding.profile.setOnClickListener(MoreClickListener(this, 1))
        binding.howToUseRocketBook.setOnClickListener(MoreClickListener(this, 2))
        // Both OCR-related rows depend on this one flag, which is read once per view creation. A
        // change takes effect only when the view is rebuilt. A row hidden here still keeps its
        // listener, but a gone view receives no clicks.
        val useOcrLists = userPreferences.getBoolean(R.string.use_ocr_lists)
        binding.managedDropSendersOption.isVisible = useOcrLists
        binding.ocrListsOption.isVisible = useOcrLists
        binding.managedDropSendersOption.setOnClickListener(MoreClickListener(this, 3))
        binding.additionalOption.setOnClickListener(MoreClickListener(this, 4))
        binding.goEnterprise.isVisible = EligibilityChecker.isInternalUser(localUser.getCurrentUser(), true)
        binding.goEnterprise.setOnClickListener(MoreClickListener(this, 5))
        // Collection is tied to the view lifecycle. Each emitted height is cast to Int and
        // replaces only the bottom padding.
        home?.collectFooterHeight(
            viewLifecycleOwner,
            FlowCollector { height -> binding.root.updatePadding(bottom = height as Int) }
        )
    }
}
