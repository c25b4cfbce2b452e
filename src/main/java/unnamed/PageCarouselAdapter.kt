package unnamed

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R

/**
 * Pages of the welcome carousel for a ViewPager2. One muted, looping player shows the video of the
 * current page on that page's video view; its video files are read through dataSourceFactory.
 */
class PageCarouselAdapter(
    context: Context,
    dataSourceFactory: DataSource.Factory,
    val items: List<PageItem>,
) : RecyclerView.Adapter<PageCarouselAdapter.PageHolder>() {

    val player = CarouselPlayer(context, dataSourceFactory)

    private val boundHolders = HashMap<Int, PageHolder>()

    /** The page shown by the pager; setting it moves the video to that page. */
    var currentPosition: Int = 0
        set(value) {
            field = value
            showCurrentVideo()
        }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val video: TextureView = view.findViewById(R.id.carousel_video)
        val title: TextView = view.findViewById(R.id.carousel_title)
        val message: TextView = view.findViewById(R.id.carousel_message)
    }

    /** Lets the player run; the video starts once the current page is bound. */
    fun start() {
        player.setPaused(false)
        showCurrentVideo()
    }

    private fun showCurrentVideo() {
        val holder = boundHolders[currentPosition] ?: return
        val item = items.getOrNull(currentPosition) ?: return
        player.play(item.videoAsset, holder.video)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.carousel_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = items[position]
        holder.title.setText(item.title)
        holder.message.setText(item.message)
        boundHolders.values.remove(holder)
        boundHolders[position] = holder
        if (position == currentPosition) showCurrentVideo()
    }

    override fun onViewRecycled(holder: PageHolder) {
        boundHolders.values.remove(holder)
    }

    /** The looping, muted video player of the carousel. */
    class CarouselPlayer(context: Context, dataSourceFactory: DataSource.Factory) {
        private var exoPlayer: ExoPlayer? = ExoPlayer.Builder(context)
            .setMediaSourceFactory(ProgressiveMediaSource.Factory(dataSourceFactory))
            .build()
            .apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
            }
        private var paused = true
        private var asset: String? = null

        /** Plays the video asset (a path under assets/) on the given view. */
        fun play(videoAsset: String, view: TextureView) {
            val player = exoPlayer ?: return
            player.setVideoTextureView(view)
            if (videoAsset != asset) {
                asset = videoAsset
                player.setMediaItem(MediaItem.fromUri(Uri.parse("asset:///$videoAsset")))
                player.prepare()
            }
            player.playWhenReady = !paused
        }

        fun setPaused(paused: Boolean) {
            this.paused = paused
            exoPlayer?.playWhenReady = !paused
        }

        fun destroy() {
            exoPlayer?.release()
            exoPlayer = null
        }
    }
}
