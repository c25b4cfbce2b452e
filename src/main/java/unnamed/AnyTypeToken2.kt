package unnamed

/**
 * Subclassing keeps the type argument Any readable at runtime through reflection.
 */
public class AnyTypeToken2 : fh9<Any>()
