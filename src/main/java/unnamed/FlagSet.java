/*
 * Immutable set of three booleans copied from OffloadAttributes and compared by value; DEFAULT is
 * built from a fresh OffloadAttributes.
 */
package unnamed;

public final class FlagSet {

    public static final FlagSet DEFAULT = new OffloadAttributes().build();

    public final boolean flagOne;

    public final boolean flagTwo;

    public final boolean flagThree;



    public FlagSet(OffloadAttributes attrs) {
        flagOne = attrs.primaryFormatSupported;
        flagTwo = attrs.secondaryOffloadEnabled;
        flagThree = attrs.tertiaryOffloadEnabled;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FlagSet that = (FlagSet) o;
        return flagOne == that.flagOne && flagTwo == that.flagTwo && flagThree == that.flagThree;
    }

    @Override
    public int hashCode() {
        // Packs the flags into three bits, giving each of the eight combinations its own hash from
        // 0 to 7; true, false, true gives 4 + 0 + 1 = 5.
        return ((flagOne ? 1 : 0) << 2)
                + ((flagTwo ? 1 : 0) << 1)
                + (flagThree ? 1 : 0);
    }

}
