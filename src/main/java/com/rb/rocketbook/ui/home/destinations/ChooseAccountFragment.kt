/*
 * Lists the saved accounts for one output service and lets the user pick one or add a new one. The
 * output comes from arguments and defaults to "Email". Picking a row or the trailing blank entry
 * calls configure, which navigates to the action from ActionFunctions.create. The adapter is built
 * in onCreate, before any view exists, so loadDestinations can fill it early. onViewCreated
 * attaches it later. When nothing is saved, onCreate navigates straight on, and a confirmed
 * disconnect dialog deletes every destination for this output and reloads the list.
 */
package com.rb.rocketbook.ui.home.destinations

import android.os.Bundle
import android.view.View
import com.rb.rocketbook.store.model.destination.Details
import androidx.recyclerview.widget.DiffUtil
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionDialogFragment
import unnamed.DestinationActions as ActionFunctions
import unnamed.TypedBindingFragment
import unnamed.ChooseAccountBindings
import unnamed.ChooseAccountClickListener
import unnamed.DestinationStore
import unnamed.deleteDestinations
import unnamed.DetailsPosition
import unnamed.DialogArguments
import unnamed.DialogResult
import unnamed.MultiViewTypeAdapter
import unnamed.setOnApplyWindowInsets
import unnamed.setup
import unnamed.show
import unnamed.ItemAnimatorBuilder
import unnamed.InstanceState
import unnamed.getOutputIcon

@AndroidEntryPoint
class ChooseAccountFragment : TypedBindingFragment<ChooseAccountBindings>(1) {
    @InstanceState
    private var disconnectDialogId: Long = -1L
    @Inject
    lateinit var storage: DestinationStore

    private lateinit var adapter: MultiViewTypeAdapter

    override val bindingInflater = ChooseAccountBindings::inflate

    private val output: String
        get() = arguments?.getString(ARG_OUTPUT_KEY) ?: "Email"

    /**
     * Loads saved destinations matching current service and updates adapter.
     * @return True if there are any destinations for this service, False if there are none.
     */
    private fun loadDestinations(): Boolean {
        // For "Email" and "Gallery" the filter rejects every entry, so the list is empty and the
        // method returns false. Clearing value and folderId makes entries that differ only there
        // equal. For example, three saved entries where two share an account collapse to two, plus
        // the blank Details, at positions 0 to 2. The return value checks the list before
        // distinct.
        val isCloudOutput = output == "Email" || output == "Gallery"
        val destinationList = storage.getAllDestinations()
            .filter { it.output == output && !isCloudOutput }
            .map { it.details.copy(value = null, folderId = null) }
        adapter.submitList(
            (destinationList.distinct() + Details())
                .mapIndexed { index, details -> DetailsPosition(details, index) }
        )
        return destinationList.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MultiViewTypeAdapter(::configure)

        // This navigation runs in onCreate, before this fragment's view is created. If create
        // returns null, the screen shows only the blank entry.
        if (!loadDestinations()) {
            // No saved destinations for this service: navigate on directly
            ActionFunctions.create(
                output,
                arguments?.getString(ARG_ICON_KEY) ?: "Rocket"
            )?.let { function ->
                navigate(function)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setOnApplyWindowInsets(519)
        // The adapter may already hold items submitted in onCreate.
        binding.destinations.setAdapter(adapter)
        binding.destinations.itemAnimator = ItemAnimatorBuilder().apply {
            supportsChangeAnimations = false
        }.build()

        binding.headerIcon.setImageResource(output.getOutputIcon())
        binding.headerCheckout.setOnClickListener(ChooseAccountClickListener(this, 0))
        binding.toolbarHeader.setOnBackClickListener(ChooseAccountClickListener(this, 1))
    }

    override fun onDialogResult(resultId: DialogResult, tag: Long, data: Bundle?) {
        when (tag) {
            // Only results whose tag matches the id handed to the dialog in showDisconnectDialog
            // are handled here. Results from any other dialog fall to the else branch.
            disconnectDialogId -> {
                when (resultId) {
                    DialogResult.CONFIRM -> {
                        storage.deleteDestinations { it.output == output }
                        // Reloading after deletion leaves only the blank entry, and the return
                        // value is ignored, so no automatic navigation follows.
                        loadDestinations()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    // The chosen account (or a blank one for a new account) opens the output's configuration.
    private fun configure(details: Details) {
        // Uses the same icon default as onCreate.
        ActionFunctions.create(output, arguments?.getString(ARG_ICON_KEY) ?: "Rocket", details)?.let(::navigate)
    }

    companion object {
        const val ARG_OUTPUT_KEY = "output"
        const val ARG_ICON_KEY = "icon"

        /**
         * Rows are matched by list position, not by account, so a change at an index is treated as
         * an update of that row. Contents are compared by equality of the whole DetailsPosition.
         */
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DetailsPosition>() {
            override fun areItemsTheSame(oldItem: DetailsPosition, newItem: DetailsPosition) = oldItem.position == newItem.position

            override fun areContentsTheSame(oldItem: DetailsPosition, newItem: DetailsPosition) = oldItem == newItem
        }

        /**
         * Declared in the companion as an extension so it can read the private disconnectDialogId.
         * The dialog is set up with that id, so its result returns to onDialogResult with that
         * tag.
         */
        fun ChooseAccountFragment.showDisconnectDialog() {
            val dialog = ActionDialogFragment()
            val bundle = DialogArguments(null) {
                title = R.string.destinations_disconnect_title
                message = R.string.destinations_disconnect_message
                positiveAction { text = R.string.okay }
                negativeAction { text = R.string.cancel }
            }.build()
            dialog.setup(disconnectDialogId, bundle)
            dialog.show(this, true)
        }
    }
}
