package unnamed;

/**
 * Implemented by entities whose shape appearance model can be set.
 */
public interface ShapeAppearanceTarget {

  /**
   * Replaces the implementer's current shape appearance model.
   */
  void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel);
}
