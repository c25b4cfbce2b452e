package unnamed

import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.ui.PlayerView
import com.rb.rocketbook.store.model.ScanMode

/**
 * Plays a looping demo clip for the launch scan mode and keeps a thumbnail view in step with the
 * player.
 */
internal class ScanPreviewViewModel(context: Context, private val launchArgs: ApiEnvironment,
                                    migrationManager: MigrationManager) : SettingsStore() {
    private val player: TrackSelectionState
    private val playerStateFlow: ReadOnlyState
    private val playerState: StateHolder
    private var listener: ThumbnailListener? = null;

    init {
        val builder = PlayerBuilder(context)
        // Every builder change is guarded by checkState(!buildCalled), so buildCalled must be set
        // last or later changes fail the check.
        RoomFactory.checkState(!builder.buildCalled)
        builder.playbackMode = 2
        RoomFactory.checkState(!builder.buildCalled)
        builder.playbackFlag = true
        val dataSourceFactory = migrationManager.dataSourceFactory
        val sourceFactory = SourceFactory(dataSourceFactory)
        RoomFactory.checkState(!builder.buildCalled)
        builder.sourceSupplier = ValueSupplier(sourceFactory, 26)
        RoomFactory.checkState(!builder.buildCalled)
        builder.buildCalled = true
        player = TrackSelectionState(builder)

        val unset = -1L
        // Both values start at -1 to mark that no value has been set yet.
        playerState = StateHolders.create(BooleanPair(unset, unset));
        playerStateFlow = ReadOnlyState(playerState);

        player.setRepeat(1)
        player.setAutoPlay(true);
        player.reset()

        // The clip name is placed into the path as-is, with no escaping.
        val url = "https://firebasestorage.googleapis.com/v0/b/demo-videos/o/${videoSource().videoName}?alt=media"
        val clipping = QueryHelper()
        val options = SourceOptions.DEFAULT
        val requestDetails = RequestDetails.EMPTY
        val uri = Uri.parse(url)
        val localSource = if (uri != null) LocalSource(uri, options) else null
        val dj = MediaEntry(
            "",
            ClippingSettings(clipping),
            localSource,
            LiveSettings(),
            MediaDetails.EMPTY,
            requestDetails
        );

        val extractors = ExtractorSetProvider(ExtractorSet(), 6);
        DrmProvider()
        val retryPolicy = RetryPolicy(0.toByte(), 19)

        player.setSources(ListUtils.singletonList(ProgressiveSource(dj, dataSourceFactory, extractors, retryPolicy, 1048576)));
        player.prepare();
        player.setAutoPlay(true);

        CoroutineLauncher.launch(ViewModelScopes.of(this), block = WorkflowSectionHolder(this, null, 22));
    }

    /**
     * The player is released here, so no view may keep using it after the view model is cleared.
     */
    override fun onCleared() {
        player.release();
    }

    fun videoSource(): WorkflowMedia {
        // A missing or unknown "scan_scanMode" (default -1) gets the notebook clip. The chosen
        // step must be a WorkflowMedia or the cast throws.
        return when (ScanMode.fromCode(launchArgs.bundle().getInt("scan_scanMode", -1))) {
            ScanMode.BEACONS -> WorkflowSection.scanBeacons.steps[2] as WorkflowMedia;
            else -> WorkflowSection.scanNotebook.steps[1] as WorkflowMedia;
        }
    }

    fun bindPlayer(view2: PlayerView, imageView: AppCompatImageView) {
        PreferencesSerializer.loadAssetIntoView(imageView, videoSource().assetPath, false);
        // Colour 0 is fully transparent.
        view2.setShutterBackgroundColor(0);
        view2.setUseController(false);
        view2.setPlayer(player);
        (view2.layoutParams as ConstraintParams).apply {
            // Beacons mode shifts the player; other modes leave it unset
            anchor = when (ScanMode.fromCode(launchArgs.bundle().getInt("scan_scanMode", -1))) {
                ScanMode.BEACONS -> 0;
                else -> -1;
            };
            bias = when (ScanMode.fromCode(launchArgs.bundle().getInt("scan_scanMode", -1))) {
                ScanMode.BEACONS -> 0.4f;
                else -> 0.0f;
            };
            view2.setLayoutParams(this);
        };
        // Rebinding removes the previous listener first, so only one ThumbnailListener stays
        // registered.
        val newListener = ThumbnailListener(imageView, 0);
        if (listener != null) {
            player.removeListener(listener!!)
        }
        listener = newListener;
        player.listeners.add(newListener)
    }
}
