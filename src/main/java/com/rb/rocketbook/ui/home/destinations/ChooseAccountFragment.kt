package com.rb.rocketbook.ui.home.destinations

import android.os.Bundle
import android.view.View
import com.rb.rocketbook.store.model.destination.Details
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionDialogFragment
import unnamed.ActionFunctions
import unnamed.BindingFragment
import unnamed.BindingProvider
import unnamed.ChooseAccountBindingFactory
import unnamed.ChooseAccountBindings
import unnamed.ChooseAccountClickListener
import unnamed.DataSource
import unnamed.DetailsPosition
import unnamed.DialogArgs
import unnamed.DialogResult
import unnamed.DialogTextBuilder
import unnamed.HistoryAdapter
import unnamed.InsetsHelper
import unnamed.ItemAnimatorBuilder
import unnamed.SaveState
import unnamed.getOutputIcon
import unnamed.getOutputLabel

@AndroidEntryPoint
class ChooseAccountFragment : BindingFragment<ChooseAccountBindings>(1) {
    @SaveState
    private var disconnectDialogId: Long = -1L
    @Inject
    lateinit var storage: DataSource

    private lateinit var adapter: HistoryAdapter

    override val bindingProvider = BindingProvider(0, ChooseAccountBindingFactory, 17)

    /**
     * Missing arguments fall back to "Email".
     */
    private val output: String
        get() = arguments?.getString(ARG_OUTPUT_KEY) ?: "Email"

    /**
     * Loads saved destinations matching current service and updates adapter.
     * @return True if there are any destinations for this service, False if there are none.
     */
    private fun loadDestinations(): Boolean {
        // For Email and Gallery nothing passes the filter, so the list is always empty and this
        // returns false.
        val isCloudOutput = output == "Email" || output == "Gallery"
        val destinationList = storage.getAllDestinations()
            .filter { it.output == output && !isCloudOutput }
            .map { it.details.copy(destinationId = null, folderId = null) }
        adapter.set(
            (destinationList.distinct() + Details())
                .mapIndexed { index, details -> DetailsPosition(details, index) }
        )
        // Counts entries before deduplication and ignores the trailing blank row.
        return destinationList.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = HistoryAdapter(::configure)

        // Runs in onCreate, so the skip happens before any view exists. If forOutput returns null,
        // the fragment stays on this screen.
        if (!loadDestinations()) {
            // No saved destinations for this service: navigate on directly
            ActionFunctions.forOutput(
                output,
                arguments?.getString(ARG_ICON_KEY) ?: "Rocket"
            )?.let { function ->
                setFunction(function)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InsetsHelper.applyInsets(binding.root, 519)
        binding.destinations.setAdapter(adapter)
        binding.destinations.itemAnimator = ItemAnimatorBuilder().apply {
            isEnabled = false
        }.build()

        binding.headerIcon.setImageResource(output.getOutputIcon())
        binding.headerCheckout.setOnClickListener(ChooseAccountClickListener(this, 0))
        binding.toolbarHeader.setOnBackClickListener(ChooseAccountClickListener(this, 1))
    }

    override fun notifyListener(resultId: DialogResult, tag: Long, data: Bundle?) {
        when (tag) {
            // Tags other than the disconnect dialog id are ignored.
            disconnectDialogId -> {
                when (resultId) {
                    DialogResult.CONFIRM -> {
                        // Confirming removes every saved destination for this output, not just the
                        // tapped row. The reload then leaves only the blank row.
                        storage.removeDestinationsMatching { it.output == output }
                        loadDestinations()
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    private fun configure(details: Details) = showDisconnectDialog()

    companion object {
        const val ARG_OUTPUT_KEY = "output"
        const val ARG_ICON_KEY = "icon"

        fun ChooseAccountFragment.showDisconnectDialog() {
            val label = getString(output.getOutputLabel())
            val dialog = ActionDialogFragment()
            val bundle = DialogArgs(null, DialogTextBuilder(label, 7)).toBundle()
            // The dialog is tagged with disconnectDialogId, which notifyListener matches to handle
            // the result.
            dialog.setup(disconnectDialogId, bundle)
            dialog.show(this, true)
        }
    }
}
