/*
 * Splits an MPEG-2 video elementary stream into samples for one output track. consume passes every
 * incoming byte to output at once, then scans for start codes. Until a format is known, it
 * collects the sequence header and an optional extension, from which it derives width, height,
 * pixel aspect ratio and frame duration. When a userDataReader is given, it also gathers user-data
 * units and hands them over with the current sample time. At each start code of value 0 or 179 it
 * may commit the previous sample by size and offset. createTracks must run before consume, seek
 * clears the parsing state, and packetStarted supplies timestamps.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;

public final class Mpeg2VideoReader implements StreamReader {
    /**
     * Indexed by the header's 4-bit frame-rate code minus one; codes outside 1..8 give a frame
     * duration of 0.
     */
    public static final double[] FRAME_RATES = {23.976023976023978, 24.0, 25.0, 29.97002997002997, 30.0, 50.0, 59.94005994005994,
            60.0};
    public String formatId;
    public SampleSink output;
    /**
     * Running count of bytes passed to output; sample sizes are differences of this counter.
     */
    public long sampleBytesWritten;
    public boolean startedFirstSample;
    public boolean hasOutputFormat;
    public long frameDurationUs;
    /**
     * Value of sampleBytesWritten at which the current sample began.
     */
    public long samplePosition;
    public boolean sampleIsKeyframe;
    public boolean sampleHasPicture;
    public final UserDataConsumer userDataReader;
    public final String containerMimeType;
    /**
     * Passed to every start-code search and cleared on seek, so it keeps search state between
     * consume calls.
     */
    public final boolean[] prefixFlags;
    public final SequenceHeaderBuffer sequenceHeader;
    public final NalBuffer userData;
    public final ByteBuffer2 userDataParsable;
    /**
     * Timestamp from packetStarted, taken by the next sample start; -9223372036854775807 marks an
     * unset time throughout this class.
     */
    public long pendingTimeUs;
    public long sampleTimeUs;

    public Mpeg2VideoReader(UserDataConsumer userDataReader, String containerMimeType) {
        this.userDataReader = userDataReader;
        this.containerMimeType = containerMimeType;
        this.prefixFlags = new boolean[4];
        SequenceHeaderBuffer header = new SequenceHeaderBuffer();
        header.data = new byte[128];
        this.sequenceHeader = header;
        if (userDataReader != null) {
            // 178 is also the start-code value that opens a unit in consume.
            this.userData = new NalBuffer(178);
            this.userDataParsable = new ByteBuffer2();
        } else {
            this.userData = null;
            this.userDataParsable = null;
        }
        this.pendingTimeUs = -9223372036854775807L;
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public final void consume(ByteBuffer2 data) {
        // A null check, since output is set only by createTracks.
        this.output.getClass();
        int position = data.position;
        int limit = data.limit;
        byte[] bytes = data.data;
        this.sampleBytesWritten += (long) data.bytesLeft();
        // All bytes go to the sample stream now; the loop below only decides where sample
        // boundaries fall.
        this.output.writeSampleData(data.bytesLeft(), data);
        while (true) {
            // Offset of the next start code, or limit when none is left in this chunk.
            int startCodeOffset = bl3.q(bytes, position, limit, this.prefixFlags);
            SequenceHeaderBuffer sequenceHeader = this.sequenceHeader;
            NalBuffer userData = this.userData;
            // With no start code left, the tail is buffered for the header or user data and the
            // method waits for more input.
            if (startCodeOffset == limit) {
                if (!this.hasOutputFormat) {
                    sequenceHeader.append(position, bytes, limit);
                }
                if (userData != null) {
                    userData.append(position, bytes, limit);
                }
                return;
            }
            byte[] current = data.data;
            int nextPosition = startCodeOffset + 3;
            // The byte after the three-byte prefix names the unit.
            int startCodeValue = current[nextPosition] & 0xff;
            // Negative when the start code began in the previous chunk, meaning some of its bytes
            // were already appended to the buffers.
            int lengthToStartCode = startCodeOffset - position;
            if (!this.hasOutputFormat) {
                if (lengthToStartCode > 0) {
                    sequenceHeader.append(position, bytes, startCodeOffset);
                }
                // Those straddling bytes are trimmed from the header length below.
                int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
                if (sequenceHeader.filling) {
                    int headerLength = sequenceHeader.length -= bytesAlreadyPassed;
                    // The header is complete unless this is the first 181 code after it. In that
                    // case the extension's position is recorded and capture goes on.
                    if (sequenceHeader.extensionPosition != 0 || startCodeValue != 181) {
                        sequenceHeader.filling = false;
                        String formatId = this.formatId;
                        formatId.getClass();
                        byte[] csd = Arrays.copyOf((byte[]) sequenceHeader.data, sequenceHeader.length);
                        int firstByte = csd[4] & 0xff;
                        byte secondByte = csd[5];
                        int thirdByte = csd[6] & 0xff;
                        // csd[4..6] pack two 12-bit values. For example, bytes 0x2D, 0x02 and 0x40
                        // give width 0x2D0 = 720 and height 0x240 = 576.
                        int width = (secondByte & 0xff) >> 4 | firstByte << 4;
                        int height = thirdByte | (secondByte & 0xf) << 8;
                        int aspectRatioCode = (csd[7] & 0xf0) >> 4;
                        float pixelWidthHeightRatio;
                        // Codes 2, 3 and 4 turn frame ratios of 4:3, 16:9 and 121:100 into pixel
                        // ratios. For 720x576 with code 2, 576*4/(720*3) = 2304/2160, about 1.067.
                        // Any other code gives 1.0.
                        if (aspectRatioCode != 2) {
                            if (aspectRatioCode != 3) {
                                if (aspectRatioCode != 4) {
                                    pixelWidthHeightRatio = 1.0F;
                                } else {
                                    pixelWidthHeightRatio = (float) (height * 121) / (width * 100);
                                }
                            } else {
                                pixelWidthHeightRatio = (float) (height * 16) / (width * 9);
                            }
                        } else {
                            pixelWidthHeightRatio = (float) (height * 4) / (width * 3);
                        }
                        FormatBuilder builder = new FormatBuilder();
                        builder.id = formatId;
                        builder.containerMimeType = MimeTypeUtils.normalize(this.containerMimeType);
                        builder.sampleMimeType = MimeTypeUtils.normalize("video/mpeg2");
                        builder.width = width;
                        builder.height = height;
                        builder.pixelWidthHeightRatio = pixelWidthHeightRatio;
                        builder.initializationData = Collections.singletonList(csd);
                        TrackFormat format = new TrackFormat(builder);
                        // For example, a low nibble of 4 gives index 3, which is 29.97 fps.
                        int frameRateCode = (csd[7] & 0xf) - 1;
                        long durationUs;
                        if (frameRateCode >= 0 && frameRateCode < 8) {
                            double frameRate = FRAME_RATES[frameRateCode];
                            byte extensionByte = csd[sequenceHeader.extensionPosition + 9];
                            int frameRateExtensionN = (extensionByte & 0x60) >> 5;
                            int frameRateExtensionD = extensionByte & 0x1f;
                            // When the two extension fields differ, the rate is scaled by
                            // (n+1)/(d+1). For example, n=1 and d=0 double 29.97 to 59.94, so
                            // durationUs becomes 16683.
                            if (frameRateExtensionN != frameRateExtensionD) {
                                frameRateExtensionD++;
                                frameRate = (frameRateExtensionN + 1.0) / frameRateExtensionD * frameRate;
                            }
                            // One million divided by frames per second; 25 fps gives 40000.
                            durationUs = (long) (1E06 / frameRate);
                        } else {
                            durationUs = 0L;
                        }
                        Pair pair = Pair.create(format, durationUs);
                        this.output.setFormat((TrackFormat) pair.first);
                        this.frameDurationUs = (Long) pair.second;
                        this.hasOutputFormat = true;
                    } else {
                        sequenceHeader.extensionPosition = headerLength;
                        // Appends the start-code prefix, because only the bytes before
                        // startCodeOffset were appended.
                        sequenceHeader.append(0, SequenceHeaderBuffer.START_CODE, 3);
                    }
                } else {
                    // Only value 179 switches header capture on.
                    if (startCodeValue == 179) {
                        sequenceHeader.filling = true;
                    }
                    sequenceHeader.append(0, SequenceHeaderBuffer.START_CODE, 3);
                }
            }
            if (userData != null) {
                int bytesAlreadyPassed;
                if (lengthToStartCode > 0) {
                    userData.append(position, bytes, startCodeOffset);
                    bytesAlreadyPassed = 0;
                } else {
                    bytesAlreadyPassed = -lengthToStartCode;
                }
                // When end reports a finished unit, the length from bl3.w0 bounds
                // userDataParsable, which is passed on with the current sampleTimeUs.
                if (userData.end(bytesAlreadyPassed)) {
                    byte[] nalData = (byte[]) userData.data;
                    int unescapedLength = bl3.w0(userData.length, nalData);
                    String bundlingName = Bundling.name;
                    byte[] userDataBytes = (byte[]) userData.data;
                    ByteBuffer2 userDataParsable = this.userDataParsable;
                    userDataParsable.reset(unescapedLength, userDataBytes);
                    this.userDataReader.consume(this.sampleTimeUs, userDataParsable);
                }
                // A new unit starts only at value 178 when the byte just before it is 1.
                if (startCodeValue == 178 && data.data[startCodeOffset + 2] == 1) {
                    userData.start(startCodeValue);
                }
            }
            // Only values 0 and 179 end a sample; value 184 marks the sample being built as a
            // keyframe.
            if (startCodeValue != 0 && startCodeValue != 179) {
                if (startCodeValue == 184) {
                    this.sampleIsKeyframe = true;
                }
            } else {
                // Bytes already written that belong to the next sample, from this start code to
                // the end of the chunk.
                int bytesWrittenPastStartCode = limit - startCodeOffset;
                // The previous sample is committed only if it held a picture, the format is known
                // and its time is set. For example, a counter of 5000, a sample start of 1000 and
                // a tail of 300 give size 3700 with offset 300.
                if (this.sampleHasPicture && this.hasOutputFormat) {
                    long sampleTimeUs = this.sampleTimeUs;
                    if (sampleTimeUs != -9223372036854775807L) {
                        int flags = this.sampleIsKeyframe ? 1 : 0;
                        int size = (int) (this.sampleBytesWritten - this.samplePosition) - bytesWrittenPastStartCode;
                        this.output.commitSample(sampleTimeUs, flags, size, bytesWrittenPastStartCode, null);
                    }
                }
                // A new sample starts at the first boundary or after a picture, so a picture that
                // follows a sequence header joins the header's sample.
                if (!this.startedFirstSample || this.sampleHasPicture) {
                    this.samplePosition = this.sampleBytesWritten - bytesWrittenPastStartCode;
                    long nextTimeUs = this.pendingTimeUs;
                    // With no packet timestamp, the time is carried forward by one frame duration;
                    // at 25 fps, 40000 becomes 80000.
                    if (nextTimeUs == -9223372036854775807L) {
                        long sampleTimeUs = this.sampleTimeUs;
                        if (sampleTimeUs != -9223372036854775807L) {
                            nextTimeUs = sampleTimeUs + this.frameDurationUs;
                        } else {
                            nextTimeUs = -9223372036854775807L;
                        }
                    }
                    this.sampleTimeUs = nextTimeUs;
                    this.sampleIsKeyframe = false;
                    this.pendingTimeUs = -9223372036854775807L;
                    this.startedFirstSample = true;
                }
                // Records whether the unit now starting is a picture.
                this.sampleHasPicture = startCodeValue == 0;
            }
            position = nextPosition;
        }
    }

    @Override
    public final void seek() {
        // Resets search, header capture and timing so the next data is parsed afresh;
        // hasOutputFormat is kept, so the format is not sent again.
        bl3.m(this.prefixFlags);
        SequenceHeaderBuffer sequenceHeader = this.sequenceHeader;
        sequenceHeader.filling = false;
        sequenceHeader.length = 0;
        sequenceHeader.extensionPosition = 0;
        NalBuffer userData = this.userData;
        if (userData != null) {
            userData.reset();
        }
        this.sampleBytesWritten = 0L;
        this.startedFirstSample = false;
        this.pendingTimeUs = -9223372036854775807L;
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public final void packetFinished(boolean isEndOfInput) {
        this.output.getClass();
        if (isEndOfInput) {
            // At end of input, the open sample is committed with all bytes written since
            // samplePosition and no trailing offset.
            int flags = this.sampleIsKeyframe ? 1 : 0;
            int size = (int) (this.sampleBytesWritten - this.samplePosition);
            this.output.commitSample(this.sampleTimeUs, flags, size, 0, null);
        }
    }

    @Override
    public final void packetStarted(int flags, long timeUs) {
        this.pendingTimeUs = timeUs;
    }

    @Override
    public final void createTracks(TrackProvider trackProvider, TrackIdSource idSource) {
        // Ids are generated before formatId and trackId are read; a user-data reader then gets its
        // own track from the same sources.
        idSource.nextId();
        idSource.checkInitialized();
        this.formatId = (String) idSource.formatId;
        idSource.checkInitialized();
        this.output = trackProvider.track(idSource.trackId, 2);
        UserDataConsumer userDataReader = this.userDataReader;
        if (userDataReader != null) {
            userDataReader.createTracks(trackProvider, idSource);
        }
    }
}
