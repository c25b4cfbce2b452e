package unnamed;

/**
 * Maps one time value to another.
 */
               public interface TimeMapper {

  /**
   * Returns the time that the given input time maps to.
   */
  long mapTime( long positionProducer );
}
