/*
 * Camera feature of type IMAGE_FORMAT whose output format is always 1, so toString prints JPEG_R.
 */
package unnamed;

public final class ImageFormatFeature extends CameraFeature {
    public final int outputFormat;
    public final FeatureType type;

    public ImageFormatFeature() {
        this.outputFormat = 1;
        this.type = FeatureType.IMAGE_FORMAT;
    }

    @Override
    public final FeatureType type() {
        return this.type;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("ImageFormatFeature(imageCaptureOutputFormat=");
        int format = this.outputFormat;
        // Format codes map 0 to JPEG, 1 to JPEG_R and anything else to UNDEFINED(code); for
        // example, 3 gives UNDEFINED(3).
        return BuilderHelpers.appendAndClose(builder, format != 0 ? format != 1 ? "UNDEFINED(" + format + ")" : "JPEG_R" : "JPEG", ')');
    }
}
