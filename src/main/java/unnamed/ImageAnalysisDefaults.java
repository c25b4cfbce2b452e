/*
 * Builds the default image analysis configuration once, when the class loads. It sets a 640x480
 * default resolution, occupancy priority 1, aspect ratio 0 and SDR dynamic range. It also sets a
 * resolution selector that pairs the 4:3 fallback strategy with a size strategy bounded by
 * Sizes.VGA under fallback rule 1. All options go into one mutable bundle, which becomes
 * DEFAULT_CONFIG's immutable options.
 */
package unnamed;

import android.util.Size;

public final class ImageAnalysisDefaults {
    public static final AnalysisConfig DEFAULT_CONFIG;

    static {
        Size DEFAULT_SIZE = new Size(640, 480);
        Size possibleSize = Sizes.VGA;
        SizeStrategy aspectRatio = new SizeStrategy();
        aspectRatio.boundSize = possibleSize;
        aspectRatio.fallbackRule = 1;
        ResolutionChoice DEFAULT_ASPECT_RATIO = new ResolutionChoice(RatioStrategy.FOUR_THREE_FALLBACK, aspectRatio, null, 0);
        AnalysisBuilder builder = new AnalysisBuilder(0);
        MutableOptions mutableOptionsBundle = builder.options;
        mutableOptionsBundle.insert(OutputConfigKeys.DEFAULT_RESOLUTION, DEFAULT_SIZE);
        mutableOptionsBundle.insert(UseCaseKeys.OCCUPANCY_PRIORITY, 1);
        mutableOptionsBundle.insert(OutputConfigKeys.ASPECT_RATIO, 0);
        mutableOptionsBundle.insert(OutputConfigKeys.RESOLUTION_SELECTOR, DEFAULT_ASPECT_RATIO);
        ColorRange DEFAULT_DYNAMIC_RANGE = ColorRange.SDR;
        // Only SDR is accepted; any other range raises an argument error and leaves DEFAULT_CONFIG
        // null.
        if (DEFAULT_DYNAMIC_RANGE.equals(ColorRange.SDR)) {
            mutableOptionsBundle.insert(InputConfigKeys.DYNAMIC_RANGE, DEFAULT_DYNAMIC_RANGE);
            DEFAULT_CONFIG = new AnalysisConfig(ImmutableOptions.from(mutableOptionsBundle));
        } else {
            ArgumentErrors.raise("ImageAnalysis currently only supports SDR");
            DEFAULT_CONFIG = null;
        }
    }
}
