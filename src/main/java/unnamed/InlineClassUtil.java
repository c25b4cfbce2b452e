/*
 * A descriptor counts as inline only when isInline is true and it is one of the four unsigned-type
 * serializer descriptors in inlineTypes.
 */
package unnamed;

import java.util.Set;

/**
 * Defines helper functions to detect inline classes.
 */
public abstract class InlineClassUtil {
    public static final Set inlineTypes = UnsignedViews.textual(new SerialDescriptor[]{UIntSerializer.descriptor, ULongSerializer.descriptor, UByteSerializer.descriptor, UShortSerializer.descriptor});

    public static final boolean isInlineClass(SerialDescriptor type) {
        return type.isInline() && inlineTypes.contains(type);
    }
}
