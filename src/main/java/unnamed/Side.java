package unnamed;

/**
 * Possible sides.
 */
public enum Side {
    /** The left edge */
    LEFT,
    /** The right edge */
    RIGHT,
    /** The top edge */
    TOP,
    /** The bottom edge */
    BOTTOM
}
