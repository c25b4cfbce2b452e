/*
 * Builds one shared SchemaOptions when the class loads. A ConfigBuilder's options get priority 4,
 * the still-capture mode, 0 for aspect ratio and mode, a default region and the automatic
 * resolution preset. The result is wrapped through ImmutableOptions.from.
 */
package unnamed;

/**
 * Holds the default still-capture configuration.
 */
public final class SchemaConfig {

    /**
     * Set once during static initialization; every reader shares this instance.
     */
    public static final SchemaOptions ofResult = SchemaConfig.initDefaultConfig();

    private static SchemaOptions initDefaultConfig() {
        final CaptureMode captureMode = CaptureMode.STILL_CAPTURE;
        final Integer INT_AUTO = 0;
        final Space space = Space.DEFAULT;
        final Region region = new Region(Sources.DEFAULT, space, null, 0);
        final ConfigBuilder builder = new ConfigBuilder(1);
        final ConfigOption priorityOption = CaptureKeys.OPTION_PRIORITY;
        final Integer priority = 4;
        final MutableOptions options = builder.config;
        options.insertOption(priorityOption, priority);
        options.insertOption(CaptureKeys.OPTION_CAPTURE_MODE, captureMode);
        options.insertOption(Options.OPTION_ASPECT_RATIO, INT_AUTO);
        options.insertOption(Options.OPTION_REGION, region);
        options.insertOption(SchemaOptions.OPTION_MODE, INT_AUTO);
        options.insertOption(Flags.OPTION_RESOLUTION_PRESET, ResolutionPreset.AUTO);
        return new SchemaOptions(ImmutableOptions.from(options));
    }
}
