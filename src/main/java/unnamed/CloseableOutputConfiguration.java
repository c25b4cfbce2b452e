/*
 * Pairs a camera2 OutputConfiguration with an optional ImageReader so that closing the pair closes
 * the reader, while equality, hashing and toString treat it as a value over both fields.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.media.ImageReader;

import kotlin.jvm.internal.Intrinsics;

public final class CloseableOutputConfiguration implements AutoCloseable {
    public final OutputConfiguration backingOutputConfiguration;
    public final ImageReader backingImageReader;

    public CloseableOutputConfiguration(OutputConfiguration outputConfiguration, ImageReader imageReader) {
        this.backingOutputConfiguration = outputConfiguration;
        this.backingImageReader = imageReader;
    }

    @Override
    public final void close() {
        // A null reader is allowed and close then does nothing; the OutputConfiguration itself is
        // never released here.
        ImageReader imageReader = backingImageReader;
        if (imageReader != null) {
            imageReader.close();
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            return (o instanceof CloseableOutputConfiguration) ? (backingOutputConfiguration.equals(((CloseableOutputConfiguration) o).backingOutputConfiguration) && Intrinsics.areEqual(backingImageReader, ((CloseableOutputConfiguration) o).backingImageReader)) : false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The usual 31-multiplier combination: a null reader adds 0, so the hash is then the
        // configuration's hash times 31.
        int iHashCode = backingOutputConfiguration.hashCode() * 31;
        ImageReader imageReader = backingImageReader;
        return iHashCode + (imageReader == null ? 0 : imageReader.hashCode());
    }

    @Override
    public final String toString() {
        return "CloseableOutputConfiguration(value=" + backingOutputConfiguration + ", backingImageReader=" + backingImageReader + ")";
    }
}
