package unnamed;

/**
 * Where the last double tap landed, as DoubleTapListener records it: coordinates relative to the
 * view, and tapCount set to 1 once a double tap has been seen.
 */
public final class TouchState {
    public float tapX;
    public float tapY;
    public int tapCount;
}
