/*
 * Base class for a renderer that pulls samples and formats from a SampleSource and shifts their
 * timestamps by a per-stream offset. replaceStream installs a stream with its formats and offset.
 * readSource reads through that stream and keeps the furthest timestamp in readingPositionUs.
 * resetPosition moves the reading position and asks the source to skip ahead. Long.MIN_VALUE in
 * readingPositionUs marks a stream read to its end, and both replaceStream and hasReadStreamToEnd
 * depend on that marker; subclasses supply the abstract hooks and may override the empty
 * callbacks.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlaybackException;

public abstract class BaseRenderer implements PlaybackRenderer {
    public AudioConfig[] streamFormats;
    /**
     * Added to every buffer timestamp and format offset read from the current stream, and
     * subtracted again when seeking into it; set by replaceStream.
     */
    public long streamOffsetUs;
    public long lastResetPositionUs;
    /**
     * While set, replaceStream refuses a new stream; resetPosition clears it, and readSource uses
     * it to choose the code returned at the stream's end.
     */
    public boolean streamIsFinal;
    public boolean isReadingFormat;
    public RendererConfig configuration;
    public PeriodId mediaPeriodId;
    public int rendererIndex;
    public ReuseEvaluation reuseEvaluation;
    public RendererListener listener;
    public PlayerIdentity playerId;
    public int state;
    public SampleSource stream;
    public final Object lock = new Object();
    public final int trackType;
    public final FormatHolder formatHolder;
    /**
     * Largest offset-adjusted timestamp read so far, or Long.MIN_VALUE once the stream has been
     * read to its end.
     */
    public long readingPositionUs;
    public PlaybackTimeline timeline;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
        formatHolder = new FormatHolder(3, false);
        // Starting at Long.MIN_VALUE makes hasReadStreamToEnd true until a stream is attached, and
        // lets the first replaceStream take its start position.
        readingPositionUs = Long.MIN_VALUE;
        timeline = PlaybackTimeline.EMPTY;
    }

    public void setPlaybackSpeed(float currentSpeed, float targetSpeed) {
    }

    public int getCapabilities() {
        return 0;
    }

    public boolean canRenderAt(long j) {
        return false;
    }

    @Override
    public void handleMessage(int i, Object obj) {
    }

    /**
     * Builds the playback exception for a failure, including how well this renderer supports the
     * failing format as the low three bits of supportsFormat (a result of 0x13 gives 3). The value
     * 4 is used instead when the format is null, when support is already being queried, or when
     * the query throws.
     */
    public final ExoPlaybackException createRendererException(Exception e, AudioConfig format, boolean enabledFormat, int ftc) {
        int fc;
        if (format != null && !this.isReadingFormat) {
            // guards against re-entering while the format support is queried
            this.isReadingFormat = true;
            try {
                fc = supportsFormat(format) & 7;
            } catch (ExoPlaybackException ignored) {
                fc = 4;
            } finally {
                this.isReadingFormat = false;
            }
        } else {
            fc = 4;
        }
        String name = getName();
        int index = this.rendererIndex;
        PeriodId periodId = this.mediaPeriodId;
        return new ExoPlaybackException(1, e, ftc, name, index, format, format == null ? 4 : fc, periodId, enabledFormat);
    }

    public void release() {
    }

    public long getDurationToProgressUs(long positionUs, long elapsedRealtimeUs) {
        // In state 1 with data available or the source ready, the next progress is due in one
        // second (1,000,000 µs); otherwise it is due in 10,000 µs.
        if (this.state == 1 && (this.hasSourceData() || this.isSourceReady())) {
            return 1000000L;
        }
        return 10000L;
    }

    public RendererClock getMediaClock() {
        return null;
    }

    public final boolean hasReadStreamToEnd() {
        return this.readingPositionUs == Long.MIN_VALUE;
    }

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
    }

    public void onReset() {
    }

    public void onStarted() {
    }

    public void onStopped() {
    }

    public void onAudioCapabilitiesChanged() {
    }

    public void onStreamChanged(AudioConfig[] formats, long startPositionUs, long offsetUs, PeriodId periodId) {
    }

    public void onInit() {
    }

    /**
     * Reads from the current stream and moves the result into playback time by adding
     * streamOffsetUs; readData's result codes pass through unchanged except at the stream's end.
     */
    public final int readSource(FormatHolder holder, DecoderBuffer buffer, int readFlags) {
        SampleSource stream = this.stream;
        int result = stream.readData(holder, buffer, readFlags);
        // -4: a buffer was read, -5: a format was read
        if (result == -4) {
            // A buffer with flag 4 sets readingPositionUs to Long.MIN_VALUE, which
            // hasReadStreamToEnd reports as read to end; the caller gets -4 only when the stream
            // is final, otherwise -3.
            if (buffer.hasFlag(4)) {
                readingPositionUs = Long.MIN_VALUE;
                if (streamIsFinal) {
                    return -4;
                }
                return -3;
            }
            // Shifts the buffer's timestamp in place, so 200,000 µs with a 1,000,000 µs offset
            // becomes 1,200,000 µs, and keeps only the largest timestamp so an earlier buffer
            // never moves the position back.
            long timeUs = buffer.timeUs += streamOffsetUs;
            readingPositionUs = Math.max(readingPositionUs, timeUs);
            return result;
        }
        if (result == -5) {
            AudioConfig format = (AudioConfig) holder.format;
            long offsetUs = format.offsetUs;
            // An offset of Long.MAX_VALUE is left alone; any other offset is shifted by
            // streamOffsetUs in a rebuilt format that replaces the holder's.
            if (offsetUs != Long.MAX_VALUE) {
                AudioConfigBuilder builder = format.buildUpon();
                builder.offsetUs = offsetUs + streamOffsetUs;
                holder.format = new AudioConfig(builder);
            }
        }
        return result;
    }

    public final void replaceStream(AudioConfig[] formats, SampleSource stream, long startPositionUs, long offsetUs, PeriodId mediaPeriodId) {
        // Fails when the current stream was marked final.
        StateChecks.checkState(!streamIsFinal);
        this.stream = stream;
        this.mediaPeriodId = mediaPeriodId;
        // Only a stream read to its end takes the new start position; otherwise the position
        // already reached is kept.
        if (readingPositionUs == Long.MIN_VALUE) {
            readingPositionUs = startPositionUs;
        }
        streamFormats = formats;
        // The fields are updated before onStreamChanged, so the hook already sees the new stream,
        // formats and offset.
        streamOffsetUs = offsetUs;
        onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
    }

    public final void resetPosition(long positionUs, boolean joining, boolean skipped) {
        streamIsFinal = false;
        lastResetPositionUs = positionUs;
        readingPositionUs = positionUs;
        // Converts playback time back to stream time before skipping: 5,000,000 µs with a
        // 1,000,000 µs offset seeks the stream to 4,000,000 µs. A non-zero skipData result turns
        // skipped into true, and a caller that passed true makes no skip call.
        if (!skipped) {
            SampleSource stream = this.stream;
            if (stream.skipData(positionUs - streamOffsetUs) != 0) {
                skipped = true;
            } else {
                skipped = false;
            }
        }
        onPositionReset(positionUs, joining, skipped);
    }

    public abstract int supportsFormat(AudioConfig format) throws ExoPlaybackException;

    public abstract String getName();

    public abstract boolean isSourceReady();

    public abstract boolean hasSourceData();

    public abstract void onDisabled();

    public abstract void onPositionReset(long positionUs, boolean joining, boolean skipped);

    public abstract void render(long positionUs, long elapsedRealtimeUs);
}
