/*
 * Shows a dialog card for one workflow item, built from the WorkflowItemArgs read from the
 * "workflow" argument. onCreate dismisses the dialog at once when that argument is missing, and
 * bindView returns early in the same case. bindView fills in the texts, icon and tint. It keeps
 * the action button's start margin aligned by calling alignWorkflowViews after text changes and
 * whenever the root, icon or button is laid out.
 */
package unnamed

import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams
import androidx.core.widget.doAfterTextChanged
import com.rb.rocketbook.R

class WorkflowItemFragment : BaseBindingDialogFragment<WorkflowItemBinding>() {
    private val stateHolder = ConfigHolder(0, WorkflowItemStyle, 17)

    override fun getConfig(): ConfigHolder = stateHolder

    override fun bindView(
        clickContext: ClickContext,
        viewBinding: ScreenBinding,
        bundle: Bundle?,
    ) {
        val binding = viewBinding as WorkflowItemBinding
        val workflow = arguments
            ?.let { BundleUtils.readArgument(it, "workflow", WorkflowItemArgs::class) }
            ?: return

        val views = binding.views
        val ratioView = views.ratioView
        val iconView = views.iconView
        val actionButton = views.actionButton

        (ratioView.layoutParams as ConstraintLayoutParams).apply {
            // The ratio comes from a string resource, and the params are reassigned so the view
            // picks up the change.
            dimensionRatio = getString(R.string.standard_workflow_item_ratio)
            ratioView.layoutParams = this
        }

        actionButton.doAfterTextChanged { views.alignWorkflowViews() }
        actionButton.addOnLayoutChangeListener(LayoutChangeCallback({ views.alignWorkflowViews() }, 0))
        iconView.addOnLayoutChangeListener(LayoutChangeCallback({ views.alignWorkflowViews() }, 0))
        views.alignWorkflowViews()

        views.titleView.text = workflow.state.title
        views.subtitleView.text = workflow.state.subtitle
        actionButton.text = workflow.state.actionTitle
        iconView.setImageResource(workflow.state.iconRes)

        views.labelView.setTextOrHide(workflow.state.labelText)
        views.subtitleView.applyTextStyle(workflow.state.subtitleText)
        actionButton.setTextOrHide(workflow.state.actionLabel)
        actionButton.applyTextStyle(workflow.state.actionDescription)

        iconView.imageTintList = iconView.context.tintList(workflow.state.tintResId)

        binding.rootView.addOnLayoutChangeListener(
            LayoutChangeCallback({ binding.views.alignWorkflowViews() }, 0),
        )

        binding.detailsView.setOnClickListener { dismiss(clickContext) }
        binding.actionButton.setOnClickListener { clickContext.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments?.let { BundleUtils.readArgument(it, "workflow", WorkflowItemArgs::class) } == null) {
            dismissNow()
        }
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0

        // Offsets the action button so it sits centred in the label's width, after the spacer and icon.
        fun WorkflowItemViews.alignWorkflowViews() {
            val parentWidth = labelView.measuredWidth
            val targetWidth = actionButton.measuredWidth
            // Example: a label of 300, button of 100, spacer of 20 and icon of 40 gives (300 -
            // 100) / 2 - 60 = 40.
            val margin = (parentWidth - targetWidth) / 2 - (spacerView.measuredWidth + iconView.measuredWidth)

            // A button wider than the space left gives a negative margin, which is clamped to 0.
            val start = if (margin >= 0) margin else 0
            val params = (actionButton.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
            // Skipping an unchanged margin avoids requesting another layout, which would run the
            // layout listeners that call this again.
            if (params != start) {
                val layoutParams = actionButton.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = start
                actionButton.layoutParams = layoutParams
            }
        }
    }
}
