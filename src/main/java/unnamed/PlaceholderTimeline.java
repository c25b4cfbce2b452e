package unnamed;

/**
 * A {@link DelegatingTimeline} that sets the given media item on every window it returns.
 */
public final class PlaceholderTimeline extends DelegatingTimeline {
    public final AdMediaInfo mediaItem;

    public PlaceholderTimeline(PlaybackTimeline timeline, AdMediaInfo mediaItem) {
        super(timeline);
        this.mediaItem = mediaItem;
    }

    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        // The delegate fills every window field first; only the media item is then replaced.
        super.getWindow(windowIndex, window, defaultPositionProjectionUs);
        MediaItemProperties tag = (window.mediaItem = this.mediaItem).properties;
        return window;
    }
}
