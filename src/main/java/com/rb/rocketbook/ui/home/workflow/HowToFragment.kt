/*
 * Lists the how-to workflows and opens the video carousel for the one the user taps. The adapter
 * is built once in onCreate, so it survives view recreation. It holds every Workflow entry that
 * has a section and a non-empty id. onViewCreated attaches the adapter to the recycler view and
 * wires the toolbar, the header and the navigation bar padding.
 */
package com.rb.rocketbook.ui.home.workflow

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController

import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder as BindingFactory
import unnamed.HowToFragmentBinding
import unnamed.ItemAnimatorBuilder
import unnamed.ItemSpacing
import unnamed.WorkflowAdapter
import unnamed.Workflow
import unnamed.attachToLifecycle
import unnamed.navigateSafe
import unnamed.bottomPadding
import unnamed.attachToScrollView

@AndroidEntryPoint
class HowToFragment : TypedBindingFragment<HowToFragmentBinding>(0) {

    @Inject
    lateinit var analytics: AnalyticsReporter
    private val viewBindingProperty = BindingFactory(0, HowToFragmentBinding::inflate, 17)
    private lateinit var workflowAdapter: WorkflowAdapter

    override val inflator: BindingFactory get() {
        return viewBindingProperty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click lambda passes the tapped workflow as the navigation argument of the next
        // screen.
        workflowAdapter = WorkflowAdapter({
            findNavController().navigateSafe(
                HowToFragmentDirections.actionHowToFragmentToHowToUserFragment(workflow = it)
            )
        }, true).apply {
            setItems(
                Workflow.entries.asSequence()
                    .filter { it.details.section != null }
                    .filter { it.id.isNotEmpty() }
                    .toList()
            )
        }
        // Tracked only on first creation, not when the fragment is recreated from saved state.
        if (savedInstanceState == null) {
            analytics.track("How_To_Entered", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            recyclerView.adapter = workflowAdapter
            // Change animations are turned off for item updates.
            recyclerView.itemAnimator = ItemAnimatorBuilder().apply { supportsChangeAnimations = false }.build()
            recyclerView.addItemDecoration(ItemSpacing(resources.getDimensionPixelSize(R.dimen.spacing_xl), 1))
            // The back button finishes the hosting activity; isAdded skips the call once the
            // fragment is detached.
            toolbar.setOnBackClickListener {
                if (isAdded) {
                    activity?.finish()
                }
            }
            header.attachToScrollView(viewLifecycleOwner, recyclerView)
            recyclerView.attachToLifecycle(viewLifecycleOwner)

            (activity as? HomeActivity)?.observeNavigationBarHeight(viewLifecycleOwner) {
                // Bottom padding tracks the navigation bar height reported by HomeActivity for the
                // view's lifetime, so the last items stay reachable.
                recyclerView.bottomPadding = it
            }
        }
    }
}
