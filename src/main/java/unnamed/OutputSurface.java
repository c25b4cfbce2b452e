/*
 * Immutable value that pairs an EGL surface with a width and height. Equality and hashing cover
 * all three fields, so instances wrapping equal surfaces at the same size behave as the same map
 * key.
 */
package unnamed;

import android.opengl.EGLSurface;

public final class OutputSurface {
    public final EGLSurface eglSurface;
    public final int height;
    public final int width;

    public OutputSurface(EGLSurface eglSurface, int width, int height) {
        // A null surface is rejected here, which lets equals and hashCode dereference it without
        // checks.
        if (eglSurface != null) {
            this.eglSurface = eglSurface;
            this.width = width;
            this.height = height;
            return;
        }
        NullChecks.throwNullPointer("Null eglSurface");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OutputSurface)) {
            return false;
        }
        OutputSurface outputSurface = (OutputSurface) obj;
        if (this.eglSurface.equals(outputSurface.eglSurface) && this.width == outputSurface.width && this.height == outputSurface.height) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in with the multiplier 1000003, so swapping width and height usually
        // changes the hash.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    @Override
    public final String toString() {
        return "OutputSurface{eglSurface=" + this.eglSurface + ", width=" + this.width + ", height=" + this.height + "}";
    }
}
