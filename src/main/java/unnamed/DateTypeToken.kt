package unnamed

import java.util.Date

/**
 * The Date type argument stays readable at runtime through this class's generic superclass.
 */
class DateTypeToken : fh9<Date>()
