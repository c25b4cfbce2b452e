/*
 * Holds a fixed set of seventeen page metadata key names, filled once during class initialisation.
 * INSTANCE is a stateless singleton.
 */
package unnamed;

public final class PageMetadataKeys {
    public static final PageMetadataKeys INSTANCE = new PageMetadataKeys();
    public static final java.util.Set<String> keys;

    static {
        final String[] elements = new String[] {
                "Timestamp",
                "PageNum",
                "PageType",
                "PageTypeDescription",
                "EncodedVersion",
                "ScanOrientation",
                "Configuration_Enhancement",
                "BookVersion",
                "BookSerialNumber",
                "Page_UUID",
                "PageProcessingTime",
                "Device_Orientation",
                "Camera_Preview",
                "Camera_Picture",
                "UnwarpedPageHeight",
                "UnwarpedPageWidth",
                "Page_Marked"
        };
        // LinkedHashSet keeps the array order when iterated, so Timestamp comes first. The set
        // remains modifiable through the public field.
        keys = new java.util.LinkedHashSet<>(java.util.Arrays.asList(elements));
    }
}
