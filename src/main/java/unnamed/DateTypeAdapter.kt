/*
 * An internal TypeHolder typed for java.util.Date, with no members of its own.
 */
package unnamed

import java.util.Date

internal class DateTypeAdapter : TypeHolder<Date>()
