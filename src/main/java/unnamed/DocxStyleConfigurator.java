/*
 * Applies one of a fixed set of attribute presets to a StyleBuilder when invoked as a Kotlin
 * one-argument function, choosing the preset by the index given at construction. Each call casts
 * its argument to StyleBuilder, writes one to four w:-prefixed attributes, and returns Unit. Many
 * indices share an identical preset, so the index picks a slot rather than a distinct set of
 * values.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DocxStyleConfigurator implements Function1 {
    /**
     * Selects the switch case in invoke and never changes after construction, so one instance
     * always writes the same preset; 0 to 28 have explicit cases, and anything else, negatives
     * included, falls to the default.
     */
    public final int styleIndex;

    public DocxStyleConfigurator(int i) {
        this.styleIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The unchecked cast throws ClassCastException for a non-StyleBuilder argument, before any
        // attribute is written.
        StyleBuilder styleBuilder = (StyleBuilder) obj;
        Unit unit = Unit.INSTANCE;
        switch (this.styleIndex) {
            case 0:
                // Calling getClass on a null builder throws NullPointerException, so a null
                // argument fails here and nothing is put.
                styleBuilder.getClass();
                // putLong takes the value first and the key second, the reverse of putString's
                // key-then-value order; indices 0 and 14 write this same 666666 value.
                styleBuilder.putLong(666666L, "w:val");
                return unit;
            case 1:
                styleBuilder.getClass();
                styleBuilder.putLong(22L, "w:val");
                return unit;
            case 2:
                styleBuilder.getClass();
                styleBuilder.putLong(22L, "w:val");
                return unit;
            case 3:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 4:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 5:
                // Index 5 writes w:after 80, w:before 240 and w:lineRule "auto"; index 9 repeats
                // it exactly, while 6, 20 and 23 use the same three keys with other numbers.
                styleBuilder.getClass();
                styleBuilder.putLong(80L, "w:after");
                styleBuilder.putLong(240L, "w:before");
                styleBuilder.putString("w:lineRule", "auto");
                return unit;
            case 6:
                styleBuilder.getClass();
                styleBuilder.putLong(120L, "w:after");
                styleBuilder.putLong(360L, "w:before");
                styleBuilder.putString("w:lineRule", "auto");
                return unit;
            case 7:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 8:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 9:
                styleBuilder.getClass();
                styleBuilder.putLong(80L, "w:after");
                styleBuilder.putLong(240L, "w:before");
                styleBuilder.putString("w:lineRule", "auto");
                return unit;
            case 10:
                styleBuilder.getClass();
                styleBuilder.putLong(52L, "w:val");
                return unit;
            case 11:
                styleBuilder.getClass();
                styleBuilder.putLong(52L, "w:val");
                return unit;
            case 12:
                styleBuilder.getClass();
                // The only preset that writes strings to four keys, putting the same name Arial on
                // w:ascii, w:cs, w:eastAsia and w:hAnsi.
                styleBuilder.putString("w:ascii", "Arial");
                styleBuilder.putString("w:cs", "Arial");
                styleBuilder.putString("w:eastAsia", "Arial");
                styleBuilder.putString("w:hAnsi", "Arial");
                return unit;
            case 13:
                styleBuilder.getClass();
                styleBuilder.putLong(0L, "w:val");
                return unit;
            case 14:
                styleBuilder.getClass();
                styleBuilder.putLong(666666L, "w:val");
                return unit;
            case 15:
                styleBuilder.getClass();
                styleBuilder.putLong(30L, "w:val");
                return unit;
            case 16:
                styleBuilder.getClass();
                styleBuilder.putLong(0L, "w:val");
                return unit;
            case 17:
                styleBuilder.getClass();
                styleBuilder.putLong(30L, "w:val");
                return unit;
            case 18:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 19:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 20:
                styleBuilder.getClass();
                styleBuilder.putLong(320L, "w:after");
                styleBuilder.putLong(0L, "w:before");
                styleBuilder.putString("w:lineRule", "auto");
                return unit;
            case 21:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 22:
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
            case 23:
                styleBuilder.getClass();
                styleBuilder.putLong(80L, "w:after");
                styleBuilder.putLong(280L, "w:before");
                styleBuilder.putString("w:lineRule", "auto");
                return unit;
            case 24:
                styleBuilder.getClass();
                styleBuilder.putLong(0L, "w:val");
                return unit;
            case 25:
                styleBuilder.getClass();
                styleBuilder.putLong(434343L, "w:val");
                return unit;
            case 26:
                styleBuilder.getClass();
                styleBuilder.putLong(28L, "w:val");
                return unit;
            case 27:
                styleBuilder.getClass();
                styleBuilder.putLong(32L, "w:val");
                return unit;
            case 28:
                styleBuilder.getClass();
                styleBuilder.putLong(28L, "w:val");
                return unit;
            default:
                // Reached for 29 and above or any negative index, and writes 1 to w:val, the same
                // as cases 3, 4, 7, 8, 18, 19, 21 and 22.
                styleBuilder.getClass();
                styleBuilder.putLong(1L, "w:val");
                return unit;
        }
    }
}
