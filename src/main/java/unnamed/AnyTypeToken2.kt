package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps the type argument Any readable at runtime through reflection.
 */
public class AnyTypeToken2 : fh9<Any>()
