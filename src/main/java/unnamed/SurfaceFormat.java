/*
 * Enumerates five surface formats as plain constants, with no fields or methods.
 */
package unnamed;

public enum SurfaceFormat {
    PRIV,
    YUV,
    JPEG,
    JPEG_R,
    RAW;

}
