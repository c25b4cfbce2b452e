/*
 * Plays the tutorial videos of the topic passed in the "carouselInfo" argument, and navigates back
 * when the user closes it or when that argument is missing. onViewCreated turns the topic's videos
 * into one VideoTutorialHelper bound to the view root. The lifecycle callbacks then pause, resume,
 * save, restore and finally release that same helper. Network observation is added in onResume and
 * removed in onPause, so the two calls stay paired.
 */
package com.rb.rocketbook.ui.home.howTo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.rb.rocketbook.databinding.FragmentHowToCarouselBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.getParcelable
import extensions.runWhileResumed
import javax.inject.Inject
import network.NetworkManager
import network.NetworkObserver
import resourceids.LayoutIds
import tracking.Analytics
import videotutorial.VideoCache
import videotutorial.VideoTutorialHelper

@AndroidEntryPoint
class HowToCarouselFragment : BaseCarouselFragment(), NetworkObserver {
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var videoCache: VideoCache

    /**
     * Read again from the arguments on every access. It is null when the argument is absent, and
     * onCreate treats that as a reason to leave the screen.
     */
    private val carouselInfo: HowToFragment.HowToTopic?
        get() = arguments?.getParcelable("carouselInfo", HowToFragment.HowToTopic::class)

    private var videoTutorialHelper: VideoTutorialHelper? = null

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHowToCarouselBinding
        get() = FragmentHowToCarouselBinding::inflate

    override
    fun saveVideoTutorialState(binding: FragmentHowToCarouselBinding, outState: Bundle) {
        outState.putBundle("videoTutorialHelper", videoTutorialHelper?.saveState())
    }

    override suspend fun startTutorialOnResume() {
        runWhileResumed(Lifecycle.State.RESUMED) { videoTutorialHelper?.resume() }
    }

    /**
     * The close event is tracked only when a topic is present, but navigating back happens either
     * way.
     */
    private fun onCarouselDone() {
        carouselInfo?.let { analytics.trackHowToCarouselClosed(it.titleRes) }
        navigateBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (carouselInfo == null) {
            navigateBack()
        }
    }

    override fun onStart() {
        super.onStart()
        // Restores the helper from the bundle that saveVideoTutorialState stored under the same
        // "videoTutorialHelper" key, so the two key strings must match.
        restoreBindingState { bindingStage ->
            videoTutorialHelper?.restoreState(bindingStage.getBundle("videoTutorialHelper"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing topic gives an empty list instead of failing. Each video gets its own data
        // source factory from the cache.
        val videos = carouselInfo?.videos?.map {
            VideoTutorialHelper.VideoItem(
                videoCache.createDataSourceFactory(),
                it.thumbnail,
                it.url,
                it.textRes
            )
        }
                ?: emptyList()

        replaceVideoTutorialHelper(VideoTutorialHelper(
            videoCache.createDataSourceFactory(),
            requireBinding().root,
            videos,
            LayoutIds.item_video_tutorial
        ).apply { setOnCloseListener { onCarouselDone() } })
    }

    /**
     * Releases the previous helper before dropping the reference, so replacing or clearing it does
     * not leave the old player holding resources.
     */
    private fun replaceVideoTutorialHelper(value: VideoTutorialHelper?) {
        videoTutorialHelper?.release()
        videoTutorialHelper = value
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Setting the helper to null here releases it together with the view whose root it was
        // built on.
        replaceVideoTutorialHelper(null)
    }

    override fun onPause() {
        super.onPause()
        networkManager.removeObserver(this)
        videoTutorialHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        networkManager.addObserver(this)
        videoTutorialHelper?.resume()
    }
}
