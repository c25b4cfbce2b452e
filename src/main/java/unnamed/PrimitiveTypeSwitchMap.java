/*
 * Builds, once at class load, a table from each PrimitiveType ordinal to a fixed case number from
 * 1 (BOOLEAN) to 8 (DOUBLE), so a switch can use stable numbers even if the enum's order changes.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType;
public abstract class PrimitiveTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$PrimitiveType;

    static {
        int[] ordinals = new int[PrimitiveType.values().length];
        // Each lookup is guarded on its own: a constant missing at run time throws
        // NoSuchFieldError, which is caught so its slot stays 0 and the other mappings still load.
        try {
            ordinals[PrimitiveType.BOOLEAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.CHAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.SHORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.INT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.FLOAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.LONG.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PrimitiveType.DOUBLE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PrimitiveType = ordinals;
    }
}
