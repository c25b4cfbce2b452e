package unnamed

import android.app.Application
import android.net.Uri
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.rb.rocketbook.store.model.ScanMode
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Plays a looping demo clip for the launch scan mode and keeps a thumbnail view in step with the
 * player. (The decompiled player internals are media3's ExoPlayer; the clip is read straight from
 * its URL: the video cache the how-to screens use is not in the build.)
 */
internal class ScanPreviewViewModel(application: Application) : AndroidViewModel(application) {
    private val launchArgs: AppPreferences =
        ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).appPreferencesProvider.get()
    private val player: ExoPlayer
    private var listener: Player.Listener? = null

    /** A workflow step's clip: its thumbnail in the assets and its file name in the video bucket. */
    class WorkflowMedia(val assetPath: String, val videoName: String)

    init {
        val dataSourceFactory = DefaultDataSource.Factory(application)
        player = ExoPlayer.Builder(application)
            .setMediaSourceFactory(ProgressiveMediaSource.Factory(dataSourceFactory))
            .build()

        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = true

        // The clip name is placed into the path as-is, with no escaping.
        val url = "https://firebasestorage.googleapis.com/v0/b/demo-videos/o/${videoSource().videoName}?alt=media"
        player.setMediaItem(MediaItem.fromUri(Uri.parse(url)))
        player.prepare()
        player.playWhenReady = true
    }

    /**
     * The player is released here, so no view may keep using it after the view model is cleared.
     */
    override fun onCleared() {
        player.release()
    }

    fun videoSource(): WorkflowMedia {
        // A missing or unknown "scan_scanMode" (default -1) gets the notebook clip: the second step
        // of the scan-notebook section, or the third of the scan-beacons one (WorkflowSection), with
        // the paths that workflow media take (DispatchAdapter.createWorkflowMedia).
        val step = when (ScanMode.fromCode(launchArgs.preferences.getInt("scan_scanMode", -1))) {
            ScanMode.BEACONS -> "scan_beacons_3"
            else -> "scan_notebook_2"
        }
        return WorkflowMedia("thumbnails/workflows/$step.jpg", "workflows%2F$step.mp4")
    }

    fun bindPlayer(playerView: PlayerView, imageView: AppCompatImageView) {
        // The thumbnail shows until the first frame; a missing asset leaves the view empty.
        runCatching { imageView.context.assets.open(videoSource().assetPath).use { BitmapFactory.decodeStream(it) } }
            .getOrNull()?.let { imageView.setImageBitmap(it) }
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.setUseController(false)
        playerView.setPlayer(player)
        (playerView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Beacons mode anchors the player to the parent's bottom and shifts it; other modes
            // leave it unset
            bottomToBottom = when (ScanMode.fromCode(launchArgs.preferences.getInt("scan_scanMode", -1))) {
                ScanMode.BEACONS -> ConstraintLayout.LayoutParams.PARENT_ID
                else -> ConstraintLayout.LayoutParams.UNSET
            }
            verticalBias = when (ScanMode.fromCode(launchArgs.preferences.getInt("scan_scanMode", -1))) {
                ScanMode.BEACONS -> 0.4f
                else -> 0.0f
            }
            playerView.setLayoutParams(this)
        }
        // Rebinding removes the previous listener first, so only one thumbnail listener stays
        // registered. The thumbnail hides once the video draws its first frame.
        val newListener = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                imageView.visibility = View.INVISIBLE
            }
        }
        listener?.let { player.removeListener(it) }
        listener = newListener
        player.addListener(newListener)
    }
}
