/*
 * Immutable pairing of a request id with the ImageCaptureException that came with it, with value
 * equality over both fields so that equal errors hash alike.
 */
package unnamed;

import androidx.camera.core.ImageCaptureException;

public final class CaptureError {
    public final int mRequestId;
    public final ImageCaptureException mImageCaptureException;

    public CaptureError(int requestId, ImageCaptureException imageCaptureException) {
        mRequestId = requestId;
        mImageCaptureException = imageCaptureException;
    }

    @SuppressWarnings({"SimplifiableIfStatement", "RedundantIfStatement"})
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CaptureError)) {
            return false;
        }

        CaptureError that = (CaptureError) obj;
        if (this.mRequestId != that.mRequestId) {
            return false;
        }
        // A null exception on this object makes this call throw NullPointerException, and hashCode
        // does the same.
        if (!this.mImageCaptureException.equals(that.mImageCaptureException)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplies then xors over the same two fields that equals compares; for requestId 0 the
        // first two steps give 1000003, which is scaled again before the exception's hash is mixed
        // in.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= mRequestId;
        h$ *= 1000003;
        h$ ^= mImageCaptureException.hashCode();
        return h$;
    }

    @Override
    public final String toString() {
        return "CaptureError{"
                + "requestId=" + mRequestId + ", "
                + "imageCaptureException=" + mImageCaptureException
                + "}";
    }
}
