/*
 * Holds one int. Six shared instances cover fixed values from 897 to 1847, and the public
 * constructor allows others.
 */
package unnamed;

public final class SizeTier {
    public static final SizeTier SIZE_897 = new SizeTier(897);
    public static final SizeTier SIZE_1039 = new SizeTier(1039);
    public static final SizeTier SIZE_1184 = new SizeTier(1184);
    public static final SizeTier SIZE_1349 = new SizeTier(1349);
    public static final SizeTier SIZE_1455 = new SizeTier(1455);
    public static final SizeTier SIZE_1847 = new SizeTier(1847);
    public final int value;

    public SizeTier(int value) {
        this.value = value;
    }
}
