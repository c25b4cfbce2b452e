package unnamed

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.annotation.StringRes
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView
import java.io.File

/**
 * The how-to videos' cache: streamed videos are kept on disk (cacheDir/videos, at most 100 MB,
 * least recently used first out), so a replay doesn't download again.
 */
@OptIn(UnstableApi::class)
class VideoCache(context: Context) {
    private val cache = SimpleCache(
        File(context.cacheDir, "videos"),
        LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
        StandaloneDatabaseProvider(context),
    )

    /** Reads through the cache, fetching over HTTP what it lacks. */
    val dataSourceFactory: DataSource.Factory = CacheDataSource.Factory()
        .setCache(cache)
        .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
        .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
}

/** One video of a how-to carousel: where it streams from and its title and text. */
class VideoInfo(
    val dataSourceFactory: DataSource.Factory,
    @StringRes val title: Int,
    val url: String,
    @StringRes val description: Int,
)

/** The dots under a carousel; the current one is drawn opaque. */
class PagerIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setCount(count: Int) {
        removeAllViews()
        repeat(count) {
            addView(View(context).apply {
                setBackgroundResource(R.drawable.default_profile_image)
                layoutParams = LayoutParams(24, 24).apply { setMargins(8, 8, 8, 8) }
            })
        }
    }

    fun setCurrentPosition(position: Int, @Suppress("UNUSED_PARAMETER") animate: Boolean) {
        for (i in 0 until childCount) getChildAt(i).alpha = if (i == position) 1f else 0.3f
    }
}

/** The carousel's player view (media3's PlayerView) holding the carousel's ExoPlayer. */
class TutorialVideoView(val playerView: PlayerView, val player: ExoPlayer)

/**
 * Plays a how-to carousel in the views of [root] (layout user_tutorial_fragment): one video at a
 * time with its title and text; "next" moves on, and after the last video [onFinished] runs. A
 * video that ends moves on by itself.
 */
@OptIn(UnstableApi::class)
class VideoTutorialCarouselHelper(
    private val dataSourceFactory: DataSource.Factory,
    root: View,
    private val videos: List<VideoInfo>,
) {
    private val titleView: TextView = root.findViewById(R.id.video_title)
    private val textView: TextView = root.findViewById(R.id.video_text)
    private val nextButton: Button = root.findViewById(R.id.next_button)
    private val indicator: PagerIndicator = root.findViewById(R.id.pager_indicator)

    val videoView = TutorialVideoView(
        root.findViewById(R.id.player_view),
        ExoPlayer.Builder(root.context).build(),
    )

    var onFinished: (() -> Unit)? = null

    var currentPosition: Int = 0
        private set

    init {
        videoView.playerView.player = videoView.player
        indicator.setCount(videos.size)
        videoView.player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) next()
            }
        })
        nextButton.setOnClickListener { next() }
        goToPosition(0, false)
    }

    private fun next() {
        if (currentPosition + 1 < videos.size) goToPosition(currentPosition + 1, true) else onFinished?.invoke()
    }

    /** Shows the video at position (kept within the list) and starts loading it. */
    fun goToPosition(position: Int, animate: Boolean) {
        if (videos.isEmpty()) return
        currentPosition = position.coerceIn(0, videos.size - 1)
        val video = videos[currentPosition]
        titleView.setText(video.title)
        textView.setText(video.description)
        indicator.setCurrentPosition(currentPosition, animate)
        val source = ProgressiveMediaSource.Factory(video.dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(video.url)))
        videoView.player.setMediaSource(source)
        videoView.player.prepare()
    }
}

/** View binding of layout/user_tutorial_fragment.xml (the how-to carousel). */
class UserTutorialFragmentBinding(
    private val rootView: LinearLayout,
    val toolbar: ToolbarView,
    val pagerIndicator: PagerIndicator,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UserTutorialFragmentBinding {
            val root = inflater.inflate(R.layout.user_tutorial_fragment, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = UserTutorialFragmentBinding(
            root as LinearLayout, root.findViewById(R.id.toolbar), root.findViewById(R.id.pager_indicator),
        )
    }
}
