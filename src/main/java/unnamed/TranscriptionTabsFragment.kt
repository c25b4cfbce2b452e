/*
 * Builds a tabbed transcription screen. It has a pager whose adapter depends on the
 * transcriptionsEnabled argument, a mediator attached to the tab layout and the pager, and a click
 * handler on the action button.
 */
package unnamed

import android.os.Bundle
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class TranscriptionTabsFragment : BaseBindingFragment<TranscriptionTabsBinding>() {
    private val stateHolder = FactoryHolder(0, TranscriptionTabsInflater, 17)

    override val config: FactoryHolder
        get() = stateHolder

    override fun setupViews(cl: Dialog2, ht: ViewBindingBase, bundle: Bundle?) {
        // If ht is any other binding type, this cast throws ClassCastException.
        val parseArgumentsHelper = ht as TranscriptionTabsBinding
        parseArgumentsHelper.viewPager.registerOnPageChangeCallback(PageChangeListener(parseArgumentsHelper, 1))
        // The value is false when the fragment has no arguments or the key is absent.
        val boolean: Boolean = arguments?.getBoolean("transcriptionsEnabled", false) ?: false
        val pagerAdapter = TranscriptionPagerAdapter(boolean, FragmentAction(this, 6))
        // The adapter is prepared before it is set on the pager.
        pagerAdapter.prepare()
        parseArgumentsHelper.viewPager.adapter = pagerAdapter
        // Turn off item animations in the pager's inner RecyclerView.
        parseArgumentsHelper.viewPager.children.filterIsInstance<RecyclerView>().forEach {
            val builder = ItemAnimatorBuilder()
            builder.animationsEnabled = false
            it.itemAnimator = builder.build()
        }
        // The mediator is attached only after the pager has its adapter.
        TabPagerMediator(
            parseArgumentsHelper.tabLayout,
            parseArgumentsHelper.viewPager,
            TabConfigurator(28)
        ).attach()
        parseArgumentsHelper.actionButton.setOnClickListener(BindingClickListener(parseArgumentsHelper, this, 16))
    }
}
