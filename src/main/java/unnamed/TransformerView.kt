package unnamed

/**
 * A layout whose children's drawing can be offset without moving its layout (the preview pager's
 * page roots: ConstraintLayoutTransformerView, FrameLayoutTransformerView).
 */
interface TransformerView {
    var transformerTranslationX: Float
    var transformerTranslationY: Float
}
