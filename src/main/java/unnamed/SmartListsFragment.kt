/*
 * Shows a bottom sheet that lists the smart lists from the injected repository, with the currently
 * selected list, if any, passed in through the fragment arguments. onAttach injects the
 * repository, and bindView then loads the lists once. bindView gives the adapter those lists and
 * the selected id, and shows how many lists there are in the title. The select control appears
 * only when a selected id exists.
 */
package unnamed

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rb.rocketbook.R

class SmartListsFragment() : BottomDialogFragment<SmartListsBinding>() {
    /**
     * Set by ScreenInjector in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var smartListsManager: SmartListRepository

    /** Hilt's fragment base injects here; the app component sets the fields (ScreenInjector). */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ScreenInjector.inject(this)
    }

    override val config: FactoryHolder = FactoryHolder(0, SmartListsBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, view: SmartListsBinding, savedInstanceState: Bundle?) {
        val binding = view

        val flSelectSmartList = binding.flSelectSmartList
        val rvSmartLists = binding.rvSmartLists
        // The lists are loaded once per bind, and the adapter, the callbacks and the title count
        // all share this one list.
        val smartLists = smartListsManager.loadLists()
        val smartListCallbacks = SmartListCallbacks(this, smartLists, binding)
        val smartListAdapter = SmartListChoiceAdapter(smartListCallbacks)

        rvSmartLists.adapter = smartListAdapter
        BindingSupport.setUp(binding)

        rvSmartLists.layoutManager = LinearLayoutManager(rvSmartLists.context, RecyclerView.VERTICAL, false)
        // Change animations are off, so updating a row's selection redraws it without a
        // cross-fade.
        rvSmartLists.itemAnimator = ItemAnimatorBuilder().also { builder -> builder.supportsChangeAnimations = false }.build()

        smartListAdapter.update(getSelectedSmartListId(), smartLists)

        binding.tvSmartListTitle.setAmount(R.string.sl_directory_amount, smartLists.size)

        flSelectSmartList.setOnClickListener(MultiActionClickListener(this, dialog, 3))

        // GONE rather than INVISIBLE, so the control takes no space when the arguments carry no
        // selected id.
        flSelectSmartList.visibility = if (getSelectedSmartListId() != null) View.VISIBLE else View.GONE

        // All five transition types are disabled and then only APPEARING and DISAPPEARING are
        // enabled again, so views that appear or disappear animate while other layout changes
        // happen at once.
        binding.rootLayout.layoutTransition = LayoutTransition().also { transition ->
            transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            transition.disableTransitionType(LayoutTransition.APPEARING)
            transition.disableTransitionType(LayoutTransition.DISAPPEARING)
            transition.disableTransitionType(LayoutTransition.CHANGING)
            transition.enableTransitionType(LayoutTransition.APPEARING)
            transition.enableTransitionType(LayoutTransition.DISAPPEARING)
        }

    }

    override fun onAttachedToWindow(window: Window) {
        // Turns light status bar mode off each time the sheet's window is attached.
        window.systemBarsController().setLightStatusBars(false)
    }

    /**
     * Returns null when the fragment has no arguments or the key is absent.
     */
    fun getSelectedSmartListId() : String? {
        return arguments?.getString("selectedSmartListId")
    }

    companion object
}
