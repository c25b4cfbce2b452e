/*
 * Shows a three-page welcome carousel of video pages in a ViewPager2 with a tab indicator; Skip or
 * Done marks the welcome as complete and finishes the host activity. The adapter is built once in
 * onCreate, and onViewCreated wires the pager and buttons to each new view and restores the saved
 * page. updateCarouselPosition keeps the four buttons and adapter.currentPosition in step with the
 * selected page. onResume, onPause and onDestroy drive adapter.player.
 */
package com.rb.rocketbook.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppPreferences
import unnamed.MultiEventHandler
import unnamed.TypedBindingFragment
import unnamed.PageCarouselAdapter
import unnamed.PageItem
import unnamed.WelcomeBinding
import unnamed.finishWithResult
import unnamed.putBoolean
import unnamed.setOnApplyWindowInsets

@AndroidEntryPoint
class WelcomeFragment : TypedBindingFragment<WelcomeBinding>(0) {
    /**
     * Outlives the view, so each recreated pager reuses the same adapter and player.
     */
    lateinit var adapter: PageCarouselAdapter

    @Inject
    lateinit var appPreferences: AppPreferences

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> WelcomeBinding =
        WelcomeBinding::inflate

    /**
     * The page saved under "carouselPosition" is read back in onViewCreated and in
     * onViewStateRestored.
     */
    override fun saveBindingState(binding: WelcomeBinding, outState: Bundle) {
        outState.putInt("carouselPosition", binding.pager.currentItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One handler is shared by every page and by the adapter.
        val carouselClickListener = MultiEventHandler(this)
        val pageList =
            mutableListOf(
                PageItem(
                    carouselClickListener,
                    R.string.carousel_write_title,
                    R.string.carousel_write_message,
                    "videos/carousel_write.mp4",
                ),
                PageItem(
                    carouselClickListener,
                    R.string.carousel_send_title,
                    R.string.carousel_send_message,
                    "videos/carousel_scan.mp4",
                ),
                PageItem(
                    carouselClickListener,
                    R.string.carousel_reuse_title,
                    R.string.carousel_reuse_message,
                    "videos/carousel_reuse.mp4",
                ),
            )
        adapter = PageCarouselAdapter(requireContext(), carouselClickListener, pageList).apply {
            start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.setOnApplyWindowInsets(519)
        binding!!.pager.adapter = adapter
        // Keeps one page built on each side of the visible one.
        binding!!.pager.offscreenPageLimit = 1
        binding!!.pager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Runs for every page change, whether it comes from a swipe, a button or a
                    // tab.
                    updateCarouselPosition(position)
                }
            },
        )
        binding!!.skip.setOnClickListener {
            completeWelcome()
        }
        binding!!.done.setOnClickListener {
            completeWelcome()
        }
        binding!!.back.setOnClickListener {
            // ViewPager2 clamps the index, so Back on page 0 stays on 0 and Next on the last page
            // stays there.
            _binding?.pager?.let { it.currentItem = it.currentItem - 1 }
        }
        binding!!.next.setOnClickListener {
            _binding?.pager?.let { it.currentItem = it.currentItem + 1 }
        }
        // The tabs get no text or icon and serve only as page dots.
        TabLayoutMediator(binding!!.tabs, binding!!.pager) { _, _ -> }.attach()

        if (savedBindingState != null) {
            val savedInstanceState = Bundle(savedBindingState!!)
            // Cleared after copying, so the saved state is applied only once.
            savedBindingState = null
            // the position counts only when it was saved, i.e. both defaults are overridden
            if (savedInstanceState.getInt("carouselPosition", 0) ==
                savedInstanceState.getInt("carouselPosition", 1)
            ) {
                val currentPosition = savedInstanceState.getInt("carouselPosition")
                updateCarouselPosition(currentPosition)
                binding!!.pager.setCurrentItem(currentPosition, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the buttons to the current page after returning.
        adapter.player.setPaused(false)
        updateCarouselPosition(binding!!.pager.currentItem)
    }

    override fun onPause() {
        super.onPause()
        adapter.player.setPaused(true)
    }

    override fun onDestroy() {
        // The player is destroyed with the fragment, not with its view, because the adapter
        // outlives the view.
        adapter.player.destroy()
        super.onDestroy()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state, an empty bundle gives 0 and 1 for the two lookups, which differ, so
        // nothing is restored.
        val savedInstanceState = savedInstanceState?.let { Bundle(it) } ?: Bundle()
        if (savedInstanceState.getInt("carouselPosition", 0) ==
            savedInstanceState.getInt("carouselPosition", 1)
        ) {
            val currentPosition = savedInstanceState.getInt("carouselPosition")
            updateCarouselPosition(currentPosition)
            binding!!.pager.setCurrentItem(currentPosition, false)
        }
    }

    /**
     * With 3 pages: position 0 shows Skip and Next and hides Back and Done; position 2 shows Back
     * and Done and hides Skip and Next.
     */
    fun updateCarouselPosition(position: Int) {
        val isFirst = position == 0
        val isEnd = position == adapter.items.size - 1
        _binding?.let {
            it.skip.animateScale(isFirst)
            it.back.animateScale(!isFirst)
            it.done.animateScale(isEnd)
            it.next.animateScale(!isEnd)
        }
        adapter.currentPosition = position
    }

    fun completeWelcome() {
        // UserAuthActivity.onCreate reads this key; finishWithResult(-1) is called only when the
        // host is a UserAuthActivity.
        appPreferences.putBoolean("welcome_fragment_complete", true)
        (activity as? UserAuthActivity)?.finishWithResult(-1)
    }

    companion object {
        /**
         * When showing, the view is made visible at the start, then scales to 1 over 200 ms. When
         * hiding, it scales to 0 and is set invisible (GONE) at the end.
         */
        fun View.animateScale(show: Boolean) {
            val toScale = if (show) 1f else 0f
            animate()
                .setDuration(200)
                .scaleX(toScale)
                .scaleY(toScale)
                .withStartAction {
                    if (show) {
                        isVisible = true
                    }
                }.withEndAction {
                    isVisible = show
                }.start()
        }
    }
}
